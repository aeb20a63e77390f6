// Stand-in for com.qihuan.core.EasyButton (EasyDialog library), written from the app's callers: only the type of
// the dialog button that was tapped.
package com.qihuan.core;

public class EasyButton {
    public enum EasyButtonType {
        PositiveBtn, NegativeBtn, NeutralBtn
    }
}
