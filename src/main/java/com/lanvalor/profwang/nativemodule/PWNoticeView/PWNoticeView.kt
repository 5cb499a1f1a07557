/*
 * Shows a notice bar that cycles through Config titles, placed in the current window by
 * jsmethod_open or in a container frame by config, both through initView. A Timer ticks every
 * duration milliseconds and posts each tick to the main thread, which shows the next title with a
 * scroll-up animation. The tick, the click listeners and openModule share mCurrent, mTimer and
 * mConfig, and attaching or detaching the view starts or stops the timer.
 */
package com.lanvalor.profwang.nativemodule.PWNoticeView

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.ImageLoader
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

class PWNoticeView(webView: UZWebView?) : BaseContainerModule(webView), IContainerModule {
  /**
   * Replaces only the titles; a running timer keeps its period and reads the new list on its next
   * tick, while a bar that had no titles starts rotating here.
   */
  override fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?) {
    setCurrentUzContext(uzModuleContext)
    mConfig.initData(json)
    val text = mContentView.findViewById<TextView>(R.id.pw_notice_view_content_tv)
    startTimer(text)
    callback(uzModuleContext, true)
  }

  /**
   * Index of the next title to show; the click callbacks send this value, so while the first title
   * shows they report 1.
   */
  var mCurrent = 0
  val mHandler = Handler(Looper.getMainLooper())
  private lateinit var mConfig: Config
  private lateinit var mContentView: View
  fun jsmethod_open(uzModuleContext: UZModuleContext) {
    setBaseConfig(uzModuleContext)
    initView(uzModuleContext, uzModuleContext.get(), context)
    insertViewToCurWindow(
        mContentView, RelativeLayout.LayoutParams(w, h).also {
      it.leftMargin = x
      it.topMargin = y
    }, fixedOn, true
    )
    Util.callback(uzModuleContext, EVENT_TYPE_SHOW, -1, -1)
  }

  private fun initView(
      uzModuleContext: UZModuleContext,
      json: JSONObject?,
      context: Context
  ) {
    mConfig = Config(json!!)
    mContentView = LayoutInflater.from(context)
        .inflate(R.layout.pw_notice_view_layout, null)
    val iconIv = mContentView.findViewById<ImageView>(R.id.pw_notice_view_icon_iv)
    val btnIv = mContentView.findViewById<ImageView>(R.id.pw_notice_view_btn_iv)
    ImageLoader.load(context, mConfig.leftImage, iconIv,widgetInfo)

    if (!mConfig.rightBtn?.image.isNullOrEmpty()) {
      ImageLoader.load(context, mConfig.rightBtn?.image!!, btnIv,widgetInfo)
    }
    val text = mContentView.findViewById<TextView>(R.id.pw_notice_view_content_tv)
    text.setOnClickListener {
      Util.callback(getCurrentUzContext(uzModuleContext), EVENT_TYPE_NOTICE_CONTENT_CLICK, mCurrent, -1)
    }
    mContentView.findViewById<View>(R.id.pw_notice_view_btn_ll)
        .setOnClickListener {
          Util.callback(getCurrentUzContext(uzModuleContext), EVENT_TYPE_NOTICE_CLOSE, mCurrent, -1)
        }
    // A new content view takes the rotation over from one that an earlier open or config made.
    stopTimer()
    // The rotation stops while the view is out of the window, as when the window closes, and
    // goes on when it is back.
    mContentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View) {
        // The identity check ignores callbacks from a content view that a later initView replaced.
        if (v === mContentView) startTimer(text)
      }

      override fun onViewDetachedFromWindow(v: View) {
        if (v === mContentView) stopTimer()
      }
    })
    startTimer(text)
  }

  private fun stopTimer() {
    mTimer?.cancel()
    mTimer = null
  }

  private fun startTimer(text: TextView) {
    // At most one timer runs, and none starts without titles; a later openModule with titles
    // starts it.
    if (mTimer != null) {
      return
    }
    if (mConfig.datas.size <= 0) {
      return
    }
    mTimer = Timer()
    // The first tick fires at once, then every duration milliseconds; a duration of zero or less
    // makes schedule throw.
    mTimer?.schedule(
        object : TimerTask() {
          override fun run() {
            // The TimerTask runs on the timer's own thread, so view changes go to the main looper.
            mHandler.post {
              // Checked before indexing because openModule may swap in a shorter or empty list
              // while the timer runs.
              if (mConfig.datas.isEmpty()) return@post
              // Wraps around: with three titles mCurrent runs 0, 1, 2, reaches 3 and goes back to
              // 0.
              if (mCurrent >= mConfig.datas.size) {
                mCurrent = 0
              }
              text.text = mConfig.datas[mCurrent].title
              val loadAnimation = AnimationUtils.loadAnimation(context, R.anim.scroll_up_animation)
              text.startAnimation(loadAnimation)
              mCurrent++
            }
          }
        }, 0, mConfig.duration.toLong()
    )
  }

  private var mTimer: Timer? = null

  companion object {
    const val EVENT_TYPE_NOTICE_CLOSE = "noticeClose"
    const val EVENT_TYPE_NOTICE_CONTENT_CLICK = "noticeContentClick"
  }

  @Throws(JSONException::class)
  override fun config(
      uzModuleContext: UZModuleContext,
      context: Context,
      style: ModuleItemStyle?,
      viewGroup: FrameLayout
  ) {
    // Puts the module style under "style" as open's JSON has it; no "datas" key is given, so there
    // are no titles until openModule.
    val json = JSONObject().put("style", style?.moduleStyle)
    initView(uzModuleContext, json, context)
    addToFrame(mContentView, style!!, viewGroup)
  }
}
