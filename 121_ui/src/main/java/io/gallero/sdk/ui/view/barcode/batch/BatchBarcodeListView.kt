/*
 * Shows scanned barcodes newest first in a bottom sheet, with swipe-to-delete rows, clear and
 * submit buttons and an item counter. updateState subscribes to the state's barcodes stream; each
 * emission is reversed, diffed into a ListAdapter, and drives the empty view, button enabling and
 * count text. Clicks, left swipes and sheet expand or collapse are forwarded to the listener from
 * setListener, which starts as Listener.NULL. The color and text setters store values on the
 * adapter, which applies them when rows bind. Subscriptions live until the view is detached.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeItemVerticalBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBatchBarcodeListViewBinding

class BatchBarcodeListView(context: Context, attrs: AttributeSet) :
  FrameLayout(context, attrs), IBatchBarcodeListView {

  private var state = IBatchBarcodeListView.State.DEFAULT
  private var listener = IBatchBarcodeListView.Listener.NULL
  /**
   * Each updateState call adds one subscription here, and all of them are cleared together in
   * onDetachedFromWindow.
   */
  private val subscriptions: CompositeDisposable = CompositeDisposable()

  private val barcodeItemAdapterVertical: BarcodeItemVerticalAdapter
  /**
   * The newest-first copy last submitted to the adapter; the count text is taken from its size.
   */
  private var currentList: List<BarcodeItem> = emptyList()
  private var bottomSheetBehavior: BottomSheetBehavior<View>

  /**
   * When null, the count comes from a plural resource; otherwise this is used as a format string
   * given the count.
   */
  private var itemCountTextPlaceholder: String? = null

  /**
   * Inflated with attachToRoot true, so the layout's views become children of this FrameLayout.
   */
  internal var listBinding: GalleroSdkBatchBarcodeListViewBinding =
    GalleroSdkBatchBarcodeListViewBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    listBinding.batchBarcodeClearButton.setOnClickListener { listener.clearClick() }
    listBinding.batchBarcodeSubmitButton.setOnClickListener { listener.submitButtonClick() }

    listBinding.batchBarcodeVerticalRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    barcodeItemAdapterVertical = BarcodeItemVerticalAdapter(context)
    listBinding.batchBarcodeVerticalRecyclerView.adapter = barcodeItemAdapterVertical

    // Zero drag directions turns dragging off, so only left swipes are handled.
    val helper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
      override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false
      override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Adapter positions index the list the adapter currently displays, which can lag behind
        // currentList while a diff runs. The row is not removed here; it stays until a new list arrives.
        val itemToDelete = barcodeItemAdapterVertical.currentList[viewHolder.adapterPosition]
        listener.deleteScannedBarcode(itemToDelete)
      }

      override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // These callbacks pass swipeableView instead of the whole row, so only that inner view
        // follows the finger. The casts hold because the adapter only creates
        // BarcodeItemViewHolder, a SwipeableViewHolder.
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(((viewHolder as SwipeableViewHolder).swipeableView))
      }

      override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        viewHolder?.let { ItemTouchHelper.Callback.getDefaultUIUtil().onSelected((it as SwipeableViewHolder).swipeableView) }
      }

      override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, (viewHolder as SwipeableViewHolder).swipeableView, dX, dY, actionState, isCurrentlyActive)
      }

      override fun onChildDrawOver(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, (viewHolder as SwipeableViewHolder).swipeableView, dX, dY, actionState, isCurrentlyActive)
      }
    })
    helper.attachToRecyclerView(listBinding.batchBarcodeVerticalRecyclerView)

    val verticalRecyclerView = listBinding.batchBarcodeVerticalRecyclerView
    // New items go to position 0 because the list is reversed, so scrolling to the top keeps the
    // newest scan in sight.
    barcodeItemAdapterVertical.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        verticalRecyclerView.scrollToPosition(0)
      }
    })

    @Suppress("UNCHECKED_CAST")
    bottomSheetBehavior = (listBinding.batchBarcodeBottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>
    bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only settled states are reported. Dragging, settling and half-expanded states fire no
        // listener call.
        when (newState) {
          BottomSheetBehavior.STATE_EXPANDED -> {
            listener.detailsOpened()
          }
          BottomSheetBehavior.STATE_COLLAPSED,
          BottomSheetBehavior.STATE_HIDDEN -> {
            listener.detailsClosed()
          }
        }
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })
  }

  override fun setListener(listener: IBatchBarcodeListView.Listener) {
    this.listener = listener
  }

  override fun updateState(newState: IBatchBarcodeListView.State) {
    state = newState

    // Both subscription and delivery run on the main thread, so the adapter and views below are
    // touched only there.
    subscriptions.add(state.barcodes
      .subscribeOn(AndroidSchedulers.mainThread())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Consumer { list ->
        currentList = list.asReversed().toList()
        barcodeItemAdapterVertical.submitList(currentList)

        // With no items, submit and clear are disabled and the empty view is shown.
        if (list.isEmpty()) {
          listBinding.batchBarcodeVerticalEmptyView.visibility = View.VISIBLE
          listBinding.batchBarcodeSubmitButton.isEnabled = false
          listBinding.batchBarcodeClearButton.isEnabled = false
        } else {
          listBinding.batchBarcodeVerticalEmptyView.visibility = View.GONE
          listBinding.batchBarcodeSubmitButton.isEnabled = true
          listBinding.batchBarcodeClearButton.isEnabled = true
        }

        // A placeholder such as "%d codes" with three items yields "3 codes". Without one, the
        // quantity is passed both to pick the plural form and as its format argument.
        itemCountTextPlaceholder?.let { listBinding.batchBarcodeCodesCount.text = String.format(it, currentList.size) }
          ?: let {
            val quantity = currentList.size
            listBinding.batchBarcodeCodesCount.text = context.resources.getQuantityString(R.plurals.batch_barcode_items_count, quantity, quantity)
          }
      })
    )
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // After this, a reattached view gets no updates until updateState is called again.
    subscriptions.clear()
  }

  fun setBottomSheetBackgroundColor(color: Int) {
    listBinding.batchBarcodeBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
    barcodeItemAdapterVertical.backgroundColor = color
    // Rebinding every row applies the new tint to rows already on screen.
    barcodeItemAdapterVertical.notifyDataSetChanged()
  }

  fun setBottomSheetPrimaryColor(color: Int) {
    // The disabled entry must come before the empty catch-all because the first matching state
    // wins. Disabled text uses the same color at alpha 100 of 255.
    listBinding.batchBarcodeClearButton.setTextColor(ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
      intArrayOf(Color.argb(IMAGE_BARCODE_ALPHA, Color.red(color), Color.green(color), Color.blue(color)), color)))
    listBinding.batchBarcodeBottomSheetPeekArrow.imageTintList = ColorStateList.valueOf(color)
    listBinding.batchBarcodeVerticalEmptyView.setTextColor(color)
    barcodeItemAdapterVertical.primaryColor = color
    barcodeItemAdapterVertical.notifyDataSetChanged()
  }

  fun setItemsCountTextPlaceholder(placeholder: String) {
    // Takes effect at the next list emission; the count already shown is not rewritten.
    itemCountTextPlaceholder = placeholder
  }

  fun setItemsCountTextColor(color: Int) {
    listBinding.batchBarcodeCodesCount.setTextColor(color)
  }

  fun setItemsLoadingText(text: String) {
    // No rebind is requested here, so only rows bound from now on show the new text.
    barcodeItemAdapterVertical.itemLoadingText = text
  }

  fun onBackPressed(): Boolean {
    // A hidden or expanded sheet is collapsed and the back press is consumed. When the sheet is
    // already collapsed, false lets the caller handle back.
    if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
      return true
    }
    return false
  }

  class BarcodeItemViewHolder(val binding: GalleroSdkBarcodeItemVerticalBinding) : SwipeableViewHolder(binding)

  private class BarcodeItemDiffCallback : DiffUtil.ItemCallback<BarcodeItem>() {
    /**
     * Identity is text plus format, so two scans with equal text and format count as the same row.
     */
    override fun areItemsTheSame(oldItem: BarcodeItem, newItem: BarcodeItem): Boolean =
      oldItem.text == newItem.text && oldItem.barcodeFormat == newItem.barcodeFormat

    override fun areContentsTheSame(oldItem: BarcodeItem, newItem: BarcodeItem): Boolean =
      oldItem.text == newItem.text && oldItem.barcodeFormat == newItem.barcodeFormat && oldItem.formattedData == newItem.formattedData
  }

  class BarcodeItemVerticalAdapter(val context: Context) : ListAdapter<BarcodeItem, BarcodeItemViewHolder>(BarcodeItemDiffCallback()) {
    /**
     * Null leaves the layout's own colors in place.
     */
    var primaryColor: Int? = null
    var backgroundColor: Int? = null
    var itemLoadingText: String = context.getString(R.string.batch_barcode_item_fetching)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeItemViewHolder {
      // Colors are applied on bind, so changes reach shown rows.
      return BarcodeItemViewHolder(GalleroSdkBarcodeItemVerticalBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    private fun applyColors(holder: BarcodeItemViewHolder) {
      primaryColor?.let {
        holder.binding.title.setTextColor(it)
        holder.binding.subtitle.setTextColor(it)
        holder.binding.progress.indeterminateTintList = ColorStateList.valueOf(it)
        // The image background is the primary color at alpha 100.
        holder.binding.image.backgroundTintList = ColorStateList.valueOf(Color.argb(IMAGE_BARCODE_ALPHA, Color.red(it), Color.green(it), Color.blue(it)))
      }
      backgroundColor?.let { holder.swipeableView.backgroundTintList = ColorStateList.valueOf(it) }
    }

    override fun onBindViewHolder(holder: BarcodeItemViewHolder, position: Int) {
      applyColors(holder)
      // getItem reads the list last applied by submitList, matching the adapter position.
      val barcode = getItem(position)
      holder.binding.image.setImageBitmap(barcode.image)
      val parsedData = barcode.formattedData
      if (parsedData != null) {
        holder.binding.progress.visibility = View.INVISIBLE
        holder.binding.title.text = parsedData.title
        holder.binding.subtitle.text = parsedData.subtitle
      } else {
        // Formatted data is still being fetched: show the raw text and a loading hint
        holder.binding.progress.visibility = View.VISIBLE
        holder.binding.title.text = barcode.text
        holder.binding.subtitle.text = itemLoadingText
      }
    }
  }

  open class SwipeableViewHolder(viewBinding: GalleroSdkBarcodeItemVerticalBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    /**
     * The view the swipe callbacks move and the background color tints.
     */
    val swipeableView: View = viewBinding.batchBarcodeSwipeable
  }

  companion object {
    /**
     * Alpha on a 0 to 255 scale, used for the image background and the disabled clear button text.
     */
    private const val IMAGE_BARCODE_ALPHA = 100
    private const val DISABLED_BUTTON_ALPHA = 100
  }
}
