/*
 * Builds and shows a small loading dialog in code, and shows short toasts, each only while the
 * given activity is neither finishing nor, on API 17 and later, destroyed. The dialog is a
 * horizontal row holding an indeterminate spinner and a text label on a rounded, solid-colour
 * background. It sits in a window 280 dp wide whose own background is transparent, so only the
 * rounded panel shows. The dialog is returned even when it was not shown, so the caller holds it
 * and decides when to dismiss it.
 */
package app.ui.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.fyber.common.log.Utils;

import decoder.StringDecoder;

public class LoadingDialogHelper {

    @SuppressLint("")
    public static Dialog createLoadingDialog(Activity context) {
        Dialog loadingDialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(layoutParams);
        // Padding, corner radius and the text margin are raw pixel values, unlike the window
        // width, which is converted from dp.
        layout.setPadding(16, 20, 16, 20);

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(8);
        // 设置纯色背景，不使用渐变
        bgDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        layout.setBackground(bgDrawable);

        // 加载进度条
        ProgressBar progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        progressBar.setLayoutParams(progressParams);

        TextView mTvLoadingText = new TextView(context);
        LinearLayout.LayoutParams loadingPamars = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        // Weight 1 lets the label take the width left over after the spinner, and the vertical
        // gravity lines it up with the spinner's centre.
        loadingPamars.gravity = Gravity.CENTER_VERTICAL;
        loadingPamars.leftMargin = 24;
        mTvLoadingText.setLayoutParams(loadingPamars);
        mTvLoadingText.setText(StringDecoder.decode(new byte[]{},""));

        layout.addView(progressBar);
        layout.addView(mTvLoadingText);
        loadingDialog.setContentView(layout);

        Window window = loadingDialog.getWindow();
        assert window != null;
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is set on the window's attribute object and then written back with
        // setAttributes so that it takes effect.
        params.width = Utils.dpToPx(context, 280);
        window.setAttributes(params);
        // A transparent window background hides the default dialog frame, leaving the rounded
        // layout background as the visible panel.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // isDestroyed exists only from API 17, so older versions check isFinishing alone; the
        // check avoids showing a dialog on an activity that is going away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!context.isFinishing() && !context.isDestroyed()) {
                loadingDialog.show();
            }
        } else {
            if (!context.isFinishing()) {
                loadingDialog.show();
            }
        }
        return loadingDialog;
    }

    public static void showToast(Activity context, String str) {
        // The same version split as the dialog, so a toast is dropped rather than shown for an
        // activity that is finishing or destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!context.isFinishing() && !context.isDestroyed()) {
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!context.isFinishing()) {
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
