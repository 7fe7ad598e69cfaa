// Stand-in for DivKit's Div2View: the type only.
package com.yandex.div.core.view2;

public class Div2View {
}
