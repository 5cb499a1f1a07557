/*
 * Image path of a notice view button; stays null until set.
 */
package com.lanvalor.profwang.nativemodule.PWNoticeView.data

class ButtonInfo {
  var image: String? = null
}
