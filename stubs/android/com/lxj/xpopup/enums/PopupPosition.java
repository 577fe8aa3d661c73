// Stands in for XPopup's PopupPosition: where a popup opens.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Top, Bottom
}
