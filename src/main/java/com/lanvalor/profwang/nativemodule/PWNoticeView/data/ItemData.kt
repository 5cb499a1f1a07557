/*
 * One notice title; stays empty until it is set.
 */
package com.lanvalor.profwang.nativemodule.PWNoticeView.data

class ItemData {
  var title: String = ""
}
