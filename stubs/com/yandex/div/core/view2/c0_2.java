// Stand-in for an obfuscated DivKit class: the type only.
package com.yandex.div.core.view2;

public class c0_2 {
}
