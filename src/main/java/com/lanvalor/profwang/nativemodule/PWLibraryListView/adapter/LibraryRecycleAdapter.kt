/*
 * Displays a list of items as one of three row layouts, chosen by how many images an item has:
 * none, one, or two and more. An optional header row can sit at position 0 and an optional footer
 * row at the end. getItemViewType, getRealPosition and getItemCount share mUseHeader and
 * mUseFooter to map adapter positions to indices in mDatas. onCreateViewHolder inflates each row,
 * builds its right swipe-menu buttons from mConfig and installs a click listener. Both listeners
 * read the data index from view tags that onBindViewHolder writes, so a row must be bound before
 * its clicks report useful positions.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lanvalor.profwang.nativemodule.PWLibraryListView.R
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.Config
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.HeaderData
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.ItemData
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.adapter.SwipeMenuClickListener
import com.lanvalor.shareLib.util.ImageLoader
import com.lanvalor.shareLib.util.Util
import com.lanvalor.shareLib.util.ViewUtil
import com.tubb.smrv.SwipeHorizontalMenuLayout
import com.uzmap.pkg.uzcore.UZCoreUtil
import com.uzmap.pkg.uzkit.UZUtility
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

class LibraryRecycleAdapter(var mDatas: List<ItemData>,private val mContext: Context,private var mUzWidgetInfo: UZWidgetInfo,private var mListener: RecyclerItemClickListener, val mConfig: Config, val mSwipeMenuListener: SwipeMenuClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        const val TYPE_IMGS = 0
        const val TYPE_SINGLE_IMG = 1
        const val TYPE_TEXT = 2
        const val TYPE_FOOTER = 3
        const val TYPE_HEADER = 4
    }

    /**
     * The setter keeps mUseHeader in step with whether headerJson is present. A HeaderData whose
     * headerJson is null adds no row, and setting null removes the header. Nothing here notifies
     * the RecyclerView.
     */
    var headerData : HeaderData? = null
        set(value) {
            field = value
            mUseHeader = value?.headerJson != null
        }

    var mUseHeader = false
    /**
     * When true, getItemCount adds one row and the last position becomes TYPE_FOOTER. It starts
     * false.
     */
    var mUseFooter = false

    var mImgPlaceHolderDrawable : Drawable? = null
    /**
     * Builds the drawable lazily and caches it in mImgPlaceHolderDrawable. The path is read only
     * on the first call; later calls return the cached drawable whatever path they pass.
     */
    fun getImgPlaceHolder(path : String) : Drawable? {
        if (mImgPlaceHolderDrawable == null) {
            val bitmap = Util.getBitmapFromLocal(path,mUzWidgetInfo)
            mImgPlaceHolderDrawable = BitmapDrawable(mContext.resources,bitmap)
        }
        return mImgPlaceHolderDrawable
    }

    var mImgsPlaceHolderDrawable : Drawable? = null
    /**
     * Same lazy cache as getImgPlaceHolder but kept separately, so single-image and multi-image
     * rows can each use their own configured placeholder.
     */
    fun getImgsPlaceHolder(path : String) : Drawable? {
        if (mImgsPlaceHolderDrawable == null) {
            val bitmap = Util.getBitmapFromLocal(path,mUzWidgetInfo)
            mImgsPlaceHolderDrawable = BitmapDrawable(mContext.resources,bitmap)
        }
        return mImgsPlaceHolderDrawable
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder : RecyclerView.ViewHolder? = null
        var inflatedView : View? = null
        // There is no else branch, so an unrecognised viewType leaves viewHolder null and the
        // final !! throws.
        when(viewType){
            TYPE_IMGS -> {
                inflatedView = parent?.inflate(R.layout.pw_library_imgs_swipemenu_layout,false)
                viewHolder =  ImagesViewHolder(inflatedView!!,mConfig)
            }
            TYPE_SINGLE_IMG -> {
                inflatedView = parent?.inflate(R.layout.pw_library_single_img_swipemenu_layout,false)
                viewHolder = SingleImgViewHolder(inflatedView!!,mConfig)
            }
            TYPE_TEXT -> {
                inflatedView = parent?.inflate(R.layout.pw_library_text_swipemenu_layout,false)
                viewHolder = TextViewHolder(inflatedView!!,mConfig)
            }
            TYPE_FOOTER -> {
                inflatedView = parent?.inflate(R.layout.pw_library_footer_item_layout,false)
                viewHolder = FooterViewHolder(inflatedView!!)
                // Footer rows return here, skipping both the swipe menu and the row click
                // listener, so mListener never hears about footer clicks.
                return viewHolder
            }
            TYPE_HEADER -> {
                // Unlike the footer, the header falls through, so it gets the click listener and,
                // if its layout has smMenuViewRight, a menu.
                inflatedView = parent?.inflate(R.layout.pw_library_header_item_layout,false);
                viewHolder = HeaderViewHolder(inflatedView!!)
            }

        }

        //右侧滑动菜单按钮
        val menuContainer = inflatedView?.findViewById(R.id.smMenuViewRight) as? LinearLayout
        // Null when the inflated layout has no smMenuViewRight, or when that view is not a
        // LinearLayout; such rows get no menu.
        if (menuContainer != null){
            if (mConfig.swipeBtns.size > 0){
                // i counts buttons in mConfig.swipeBtns order and becomes each button's tag, which
                // later reports the button index.
                var i =0
                for (swipeBtn in mConfig.swipeBtns){
                    val btnLL = LinearLayout(mContext)
                    btnLL.setBackgroundColor(swipeBtn.bgColor)
                    // Button width is given in dips and converted to pixels; the height fills the
                    // menu container.
                    btnLL.layoutParams = LinearLayout.LayoutParams(UZUtility.dipToPix(swipeBtn.width),LinearLayout.LayoutParams.MATCH_PARENT)
                    btnLL.gravity = Gravity.CENTER

                    val imageView = ImageView(mContext)
                    imageView.layoutParams = ViewGroup.LayoutParams(UZUtility.dipToPix(40),UZUtility.dipToPix(40))
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    ImageLoader.load(mContext, swipeBtn.img, imageView,mUzWidgetInfo)
                    btnLL.addView(imageView);
                    menuContainer.addView(btnLL)
                    btnLL.tag = i;
                    btnLL.setOnClickListener(object: View.OnClickListener{
                        override fun onClick(p0: View?) {
                            // inflatedView is this holder's own root view. The position comes from
                            // the menu container's tag, which onBindViewHolder rewrites on every
                            // bind because holders are reused for other positions. Example: the
                            // third button on a row bound to data index 5 calls onClick("right",
                            // 5, 2) after the menu starts closing.
                            val root = inflatedView as? SwipeHorizontalMenuLayout ?: return;
                            val view = root.findViewById<View>(R.id.smMenuViewRight) ?: return
                            root.smoothCloseMenu()
                            val position = view.tag.toString().toInt()
                            val btnIndex = p0!!.tag.toString().toInt()
                            mSwipeMenuListener.onClick("right",position, btnIndex)
                        }
                    })
                    i++;
                }
            }else{
                // With no configured buttons, an empty 40dp placeholder is added and swiping is
                // disabled, so the menu can never be shown.
                val btnLL = LinearLayout(mContext)
                btnLL.layoutParams = LinearLayout.LayoutParams(UZUtility.dipToPix(40),LinearLayout.LayoutParams.MATCH_PARENT)
                menuContainer.addView(btnLL)
                (inflatedView as? SwipeHorizontalMenuLayout)?.setSwipeEnable(false)

            }
        }

        //点击事件
        inflatedView?.setOnClickListener(object:View.OnClickListener{
            // The tag holds the data index set in onBindViewHolder. With a header the header row
            // is tagged 0 - 1 = -1, so this check keeps header taps from reaching onItemClick.
            override fun onClick(v: View?) {
                val position = v!!.tag.toString().toInt()
                if (position >=0){
                    mListener.onItemClick(position)
                }
            }
        })

        return viewHolder!!
    }

    override fun getItemViewType(position: Int): Int {
        // The header is checked before the footer. Example: with a header, a footer and 3 items,
        // itemCount is 5. Position 0 is the header, position 4 is the footer, and positions 1 to 3
        // map to indices 0 to 2.
        if (position ==0 && mUseHeader){
            return TYPE_HEADER
        }else if (position == itemCount -1 && mUseFooter) {
            return TYPE_FOOTER
        }else{
            val index = getRealPosition(position)
            // An item with 0 images becomes a text row and one with 1 becomes a single-image row;
            // any larger count uses the three-slot layout.
            return when(mDatas[index].images.size){
                0 -> TYPE_TEXT
                1 -> TYPE_SINGLE_IMG
                else -> TYPE_IMGS
            }
        }
    }

    fun getRealPosition(position: Int): Int {
        // Only the header shifts data positions, by one. The footer needs no correction because it
        // comes after every item.
        return if (mUseHeader) position-1 else position
    }

    /**
     * Returns mDatas.size plus one for each enabled extra row, so 3 items with both a header and a
     * footer give 5.
     */
    override fun getItemCount(): Int {
        var count = mDatas.size
        if (mUseFooter){
            count++
        }
        if (mUseHeader){
            count++
        }
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // For the header row this is -1; that value is used only for the tags written below.
        val index = getRealPosition(position)
        when (holder?.itemViewType) {
            TYPE_IMGS -> {
                val itemStyle = mConfig.imgsItemStyle
                val drawable = getImgsPlaceHolder(itemStyle.placeholderImg)
                val itemData = mDatas.get(index);

                val holder = holder as ImagesViewHolder
                // Loops over a fixed three slots. A slot whose index is past the end of images is
                // passed an empty URL instead of being skipped, so every slot is loaded again on
                // each bind.
                for(i in 0 until 3){
                    var imageUrl = ""
                    if (i < itemData.images.size){
                        imageUrl = itemData.images[i]
                    }

                    when(i){
                        0 -> ImageLoader.load(mContext, imageUrl,holder.imageLeft,itemStyle.imgCorner,mUzWidgetInfo,drawable)
                        1 -> ImageLoader.load(mContext, imageUrl,holder.imageCenter,itemStyle.imgCorner,mUzWidgetInfo,drawable)
                        2 -> ImageLoader.load(mContext, imageUrl,holder.imageRight,itemStyle.imgCorner,mUzWidgetInfo,drawable)
                    }
                }
                holder.time.text = itemData.time
                holder.title.text = itemData.title
                holder.from.text = itemData.from
                // The colour is set on every bind because a recycled holder may still show the
                // read or unread colour from its previous item.
                holder.title.setTextColor(if (itemData.isRead) itemStyle.readFontColor else itemStyle.titleColor)

            }
            TYPE_SINGLE_IMG -> {
                val itemData = mDatas.get(index)
                val itemStyle = mConfig.imgItemStyle
                val drawable = getImgPlaceHolder(itemStyle.placeholderImg)

                val holder = holder as SingleImgViewHolder
                // images[0] exists because getItemViewType picks this type only when images has
                // exactly one entry.
                ImageLoader.load(mContext, itemData.images[0],holder.image,itemStyle.imgCorner,mUzWidgetInfo,drawable)
                holder.time.text = itemData.time
                holder.title.text = itemData.title
                holder.from.text = itemData.from
                holder.title.setTextColor(if (itemData.isRead) itemStyle.readFontColor else itemStyle.titleColor)
            }
            TYPE_TEXT -> {
                val itemData = mDatas.get(index)
                val holder = holder as TextViewHolder
                holder.time.text = itemData.time
                holder.title.text = itemData.title
                holder.from.text = itemData.from
                holder.title.setTextColor(if (itemData.isRead) mConfig.itemStyle.readFontColor else mConfig.itemStyle.titleColor)
            }
            // Footer text and colour are fixed in FooterViewHolder's constructor, so there is
            // nothing to bind per position.
            TYPE_FOOTER -> {

            }
            TYPE_HEADER -> {
                val holder = holder as HeaderViewHolder
                // Header rows only occur while mUseHeader is true, and the setter sets it only
                // for a non-null headerData. Setting mUseHeader directly with a null headerData
                // would throw here.
                holder.content.text = headerData!!.content
                holder.from.text = headerData!!.from
            }
        }

        // The bottom divider is hidden on every row type that contains it.
        holder?.itemView?.findViewById<View>(R.id.pw_library_bottom_divider_line)?.visibility = View.GONE
        // These tags are what the row and swipe-menu click listeners turn back into a data index,
        // so they must be refreshed on each bind.
        holder?.itemView!!.tag = index
        holder?.itemView?.findViewById<View>(R.id.smMenuViewRight)?.tag = index
    }

    /**
     * Styling from imgsItemStyle is applied once, when the holder is created. RecyclerView reuses
     * holders only for the same view type, so the style stays matched to the layout.
     */
    class ImagesViewHolder(v:View, config: Config) : RecyclerView.ViewHolder(v){
        val imageLeft = v.findViewById(R.id.pw_library_imgs_left_iv) as ImageView
        val imageRight = v.findViewById(R.id.pw_library_imgs_right_iv) as ImageView
        val imageCenter = v.findViewById(R.id.pw_library_imgs_center_iv) as ImageView
        val title = v.findViewById(R.id.pw_library_imgs_title_tv) as TextView
        val from = v.findViewById(R.id.pw_library_imgs_from_tv) as TextView
        val time = v.findViewById(R.id.pw_library_imgs_time_tv) as TextView

        init {
            val itemStyle = config.imgsItemStyle
            title.setTextColor(itemStyle.titleColor)
            from.setTextColor(itemStyle.fromColor)
            time.setTextColor(itemStyle.timeColor)
            title.textSize = itemStyle.titleSize.toFloat()
            time.textSize = itemStyle.timeSize.toFloat()
            from.textSize = itemStyle.fromSize.toFloat()
            title.maxLines = itemStyle.maxLines

            val llp1 = imageLeft.layoutParams;
            llp1.width = UZCoreUtil.dipToPix(itemStyle.imgWidth)
            llp1.height = UZCoreUtil.dipToPix(itemStyle.imgHeight)
            imageLeft.layoutParams = llp1

            // The center image is cast to LinearLayout.LayoutParams to set margins. imgsMargin on
            // both of its sides spaces all three images. The outer images need only width and
            // height.
            val llp2 = imageCenter.layoutParams as LinearLayout.LayoutParams;
            llp2.width = UZCoreUtil.dipToPix(itemStyle.imgWidth)
            llp2.height = UZCoreUtil.dipToPix(itemStyle.imgHeight)
            llp2.leftMargin = UZCoreUtil.dipToPix(itemStyle.imgsMargin)
            llp2.rightMargin = UZCoreUtil.dipToPix(itemStyle.imgsMargin)
            imageCenter.layoutParams = llp2

            val llp3 = imageRight.layoutParams;
            llp3.width = UZCoreUtil.dipToPix(itemStyle.imgWidth)
            llp3.height = UZCoreUtil.dipToPix(itemStyle.imgHeight)
            imageRight.layoutParams = llp3
            // The state drawable combines bgColor and activeBgColor, giving the row a different
            // background while it is pressed.
            v.setBackgroundDrawable(ViewUtil.addStateDrawable(itemStyle.bgColor,itemStyle.activeBgColor))
        }
    }

    class SingleImgViewHolder(v: View,config: Config) : RecyclerView.ViewHolder(v){
        val image = v.findViewById(R.id.pw_library_single_img_image_iv) as ImageView
        val title = v.findViewById(R.id.pw_library_single_img_title_tv) as TextView
        val from = v.findViewById(R.id.pw_library_single_img_from_tv) as TextView
        val time = v.findViewById(R.id.pw_library_single_img_time_tv) as TextView

        init {
            // Single-image rows read imgItemStyle, which is separate from both imgsItemStyle and
            // the text rows' itemStyle.
            val itemStyle = config.imgItemStyle
            title.setTextColor(itemStyle.titleColor)
            from.setTextColor(itemStyle.fromColor)
            time.setTextColor(itemStyle.timeColor)
            title.textSize = itemStyle.titleSize.toFloat()
            time.textSize = itemStyle.timeSize.toFloat()
            from.textSize = itemStyle.fromSize.toFloat()
            title.maxLines = itemStyle.maxLines

            val llp = image.layoutParams
            llp.width = UZCoreUtil.dipToPix(itemStyle.imgWidth)
            llp.height = UZCoreUtil.dipToPix(itemStyle.imgHeight)
            image.layoutParams = llp;
            v.setBackgroundDrawable(ViewUtil.addStateDrawable(itemStyle.bgColor,itemStyle.activeBgColor))
        }
    }

     class TextViewHolder(v:View,config: Config) : RecyclerView.ViewHolder(v){
        val title = v.findViewById(R.id.pw_library_text_title_tv) as TextView
        val from = v.findViewById(R.id.pw_library_text_from_tv) as TextView
        val time = v.findViewById(R.id.pw_library_text_time_tv) as TextView
        init {
            // Text rows use mConfig.itemStyle, the same style onBindViewHolder reads for their
            // read and unread title colours.
            val itemStyle = config.itemStyle
            title.setTextColor(itemStyle.titleColor)
            from.setTextColor(itemStyle.fromColor)
            time.setTextColor(itemStyle.timeColor)
            title.textSize = itemStyle.titleSize.toFloat()
            time.textSize = itemStyle.timeSize.toFloat()
            from.textSize = itemStyle.fromSize.toFloat()
            title.maxLines = itemStyle.maxLines
            v.setBackgroundDrawable(ViewUtil.addStateDrawable(itemStyle.bgColor,itemStyle.activeBgColor))
        }
    }

    /**
     * This is an inner class so it can read the adapter's mConfig. The footer's title and
     * background are set once here and never rebound.
     */
    inner class FooterViewHolder(v: View) : RecyclerView.ViewHolder(v){
        val title = v.findViewById(R.id.pw_library_footer_item_tv) as TextView
        init {
            title.text = mConfig.footerItem.title
            v.setBackgroundColor(mConfig.borderColor)
        }
    }

    /**
     * The header icon is loaded once, when the holder is created. Content and from are filled from
     * headerData in onBindViewHolder.
     */
    inner class HeaderViewHolder(v : View) : RecyclerView.ViewHolder(v){
        val title = v.findViewById(R.id.pw_library_header_title_tv) as TextView
        val from = v.findViewById(R.id.pw_library_header_from_tv) as TextView
        val content = v.findViewById(R.id.pw_library_header_content_tv) as TextView
        private val icon = v.findViewById(R.id.pw_library_header_icon_iv) as ImageView
        init {
            v.setBackgroundColor(Color.WHITE)
            ImageLoader.load(mContext,mConfig.headerItem.headerIcon,icon,mUzWidgetInfo)
        }
    }
}
