/*
 * Shows a bottom sheet holding the list of scanned barcodes, newest first, and passes user actions
 * to an attached view model. The view model's mappedBarcodes flow drives the adapter, the empty
 * view, the enabled state of the buttons and the count label. Clear, submit, swipe-to-delete and
 * sheet expand or collapse events go back to the view model as calls, so attachViewModel must run
 * before any of them fire. Colour and text setters change the sheet's own views and the adapter's
 * fields, and the colour setters also rebind every row.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeItemVerticalBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBatchBarcodeListViewBinding
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import io.gallero.sdk.util.applyEdgeToEdge
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A batch barcode-list view.
 */
class BatchBarcodeListView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), IBatchBarcodeListView {

    companion object {
        /**
         * 100 out of 255 is about 39 percent opacity, so a primary colour keeps its RGB and
         * becomes translucent.
         */
        private const val IMAGE_BARCODE_ALPHA = 100 // 255 is 100%;
        private const val DISABLED_BUTTON_ALPHA = 100
    }

    /**
     * Every click, swipe and sheet-state listener reads this, so it must be set through
     * attachViewModel before the user can interact.
     */
    private lateinit var viewModel: IBatchBarcodeListView.ViewModel

    private val barcodeItemAdapterVertical: BarcodeItemVerticalAdapter
    /**
     * Holds the last emitted list in reversed order, and its size feeds the count label.
     */
    private var currentList: List<BarcodeMappedResult> = emptyList()
    private var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * When set, this format string replaces the plural resource for the count label.
     */
    private var itemCountTextPlaceholder: String? = null

    internal var listBinding: GalleroSdkBatchBarcodeListViewBinding

    init {
        listBinding = GalleroSdkBatchBarcodeListViewBinding
            .inflate(LayoutInflater.from(context), this, true)

        (listBinding.root.context as? Activity)?.applyEdgeToEdge(listBinding.root)

        // Both buttons only notify the view model, and what happens next comes back through
        // mappedBarcodes.
        listBinding.batchBarcodeClearButton.setOnClickListener { viewModel.clearClick() }
        listBinding.batchBarcodeSubmitButton.setOnClickListener { viewModel.submitButtonClick() }

        val verticalRecyclerView = listBinding.batchBarcodeVerticalRecyclerView

        verticalRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        barcodeItemAdapterVertical = BarcodeItemVerticalAdapter(context)
        verticalRecyclerView.adapter = barcodeItemAdapterVertical

        // Drag directions are 0 and the only swipe direction is LEFT, so rows can be swiped out to
        // the left but never reordered.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Rows map to positions in the adapter's current list, which holds the reversed
                // order. Swiping only asks the view model to delete; the row leaves when the next
                // list is emitted.
                viewModel.deleteScannedBarcode(barcodeItemAdapterVertical.currentList[viewHolder.adapterPosition].barcodeItem)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                // This and the three draw callbacks pass the inner swipeable view instead of the
                // whole row, so only that view slides and the row's frame stays in place. The cast
                // holds because the adapter only creates BarcodeItemViewHolder.
                getDefaultUIUtil().clearView((viewHolder as SwipeableViewHolder).swipeableView)
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // The helper also calls this with a null holder when a swipe ends, and there is no
                // view to lift then.
                if (viewHolder != null) {
                    getDefaultUIUtil().onSelected((viewHolder as SwipeableViewHolder).swipeableView)
                }
            }

            override fun onChildDraw(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                getDefaultUIUtil().onDraw(
                    canvas, recyclerView,
                    (viewHolder as SwipeableViewHolder).swipeableView,
                    dX, dY, actionState, isCurrentlyActive
                )
            }

            override fun onChildDrawOver(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                getDefaultUIUtil().onDrawOver(
                    canvas, recyclerView,
                    (viewHolder as SwipeableViewHolder).swipeableView,
                    dX, dY, actionState, isCurrentlyActive
                )
            }

        }).attachToRecyclerView(verticalRecyclerView)

        // Lists are shown reversed, so newly inserted barcodes land at position 0, and scrolling
        // there keeps the newest scan in sight.
        barcodeItemAdapterVertical.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                verticalRecyclerView.scrollToPosition(0)
            }
        })

        val params = listBinding.batchBarcodeBottomSheet.layoutParams as CoordinatorLayout.LayoutParams
        // The unchecked cast expects the layout to give the sheet a BottomSheetBehavior, and the
        // cast throws otherwise.
        bottomSheetBehavior = params.behavior as BottomSheetBehavior<View>
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging, settling and half-expanded states are ignored, so the view model only
                // hears about fully open or closed details.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> viewModel.detailsOpened()
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> viewModel.detailsClosed()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    override fun attachViewModel(viewModel: IBatchBarcodeListView.ViewModel) {
        this.viewModel = viewModel
        updateState()
    }

    /**
     * Collects in the lifecycle scope of the view tree's owner, so collection stops when that
     * lifecycle is destroyed. Without an owner, for example before the view is attached, nothing
     * is collected.
     */
    fun updateState() {
        findViewTreeLifecycleOwner()?.lifecycleScope?.run {
            viewModel.mappedBarcodes.onEach { list ->
                run {
                    // Shows the newest barcode first. The swipe handler looks rows up by position
                    // in the adapter's current list, which follows this list once diffed.
                    currentList = list.reversed().toList()
                    barcodeItemAdapterVertical.submitList(currentList)

                    when {
                        // An empty list shows the empty view and disables submit and clear, so
                        // neither can be pressed with nothing scanned.
                        list.isEmpty() -> {
                            listBinding.batchBarcodeVerticalEmptyView.visibility = View.VISIBLE
                            listBinding.batchBarcodeSubmitButton.isEnabled = false
                            listBinding.batchBarcodeClearButton.isEnabled = false
                        }

                        else -> {
                            listBinding.batchBarcodeVerticalEmptyView.visibility = View.GONE
                            listBinding.batchBarcodeSubmitButton.isEnabled = true
                            listBinding.batchBarcodeClearButton.isEnabled = true
                        }
                    }

                    // With a placeholder such as "%d codes" and 3 items the label reads "3 codes".
                    // Otherwise the plural resource picks its form from the same count. The
                    // placeholder only takes effect on the next emission, because setting it does
                    // not redraw the label.
                    listBinding.batchBarcodeCodesCount.text =
                        itemCountTextPlaceholder?.let { String.format(it, currentList.size) }
                            ?: context.resources.getQuantityString(
                                R.plurals.batch_barcode_items_count,
                                currentList.size,
                                currentList.size
                            )
                }
            }.launchIn(this)
        }
    }

    fun setBottomSheetBackgroundColor(@ColorInt color: Int) {
        // The tint colours the sheet, while the adapter copy colours each row's swipeable view.
        listBinding.batchBarcodeBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
        barcodeItemAdapterVertical.backgroundColor = color
        // Rows already on screen keep old colours until rebound, so every row is rebound here.
        barcodeItemAdapterVertical.notifyDataSetChanged()
    }

    /**
     * Tints the clear button text, the peek arrow, the empty view text and every row's text,
     * progress and image background.
     */
    fun setBottomSheetPrimaryColor(@ColorInt color: Int) {
        // The state lists are checked in order, so a disabled button matches the first entry and
        // any other state falls through to the empty set. For 0xFF2196F3 the disabled text becomes
        // argb(100, 0x21, 0x96, 0xF3).
        listBinding.batchBarcodeClearButton.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf()
                ),
                intArrayOf(
                    Color.argb(
                        DISABLED_BUTTON_ALPHA,
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color)
                    ),
                    color
                )
            )
        )


        listBinding.batchBarcodeBottomSheetPeekArrow.imageTintList = ColorStateList.valueOf(color)
        listBinding.batchBarcodeVerticalEmptyView.setTextColor(color)

        barcodeItemAdapterVertical.primaryColor = color
        barcodeItemAdapterVertical.notifyDataSetChanged()
    }

    fun setItemsCountTextPlaceholder(placeholder: String) {
        itemCountTextPlaceholder = placeholder
    }

    fun setItemsCountTextColor(@ColorInt color: Int) {
        listBinding.batchBarcodeCodesCount.setTextColor(color)
    }

    fun setItemsLoadingText(text: String) {
        // Nothing is rebound here, so only rows bound later show the new text.
        barcodeItemAdapterVertical.itemLoadingText = text
    }

    /**
     * @return true if event was handled by view
     */
    fun onBackPressed(): Boolean {
        // Any state other than collapsed, hidden included, is moved to collapsed and the back
        // press is consumed. A sheet that is already collapsed lets the caller handle back.
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }

    class BarcodeItemViewHolder(
        val binding: GalleroSdkBarcodeItemVerticalBinding
    ) : SwipeableViewHolder(binding)

    open class SwipeableViewHolder(
        viewBinding: GalleroSdkBarcodeItemVerticalBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        /**
         * Only this inner view moves during a swipe. The callbacks in init reach it through this
         * field.
         */
        val swipeableView: View = viewBinding.batchBarcodeSwipeable
    }

    private class BarcodeItemDiffCallback : DiffUtil.ItemCallback<BarcodeMappedResult>() {
        /**
         * Text plus format identifies a row, so two scans with equal text and format count as the
         * same item for diffing.
         */
        override fun areItemsTheSame(oldItem: BarcodeMappedResult, newItem: BarcodeMappedResult) =
            oldItem.barcodeItem.text == newItem.barcodeItem.text &&
                    oldItem.barcodeItem.format == newItem.barcodeItem.format

        /**
         * Adding formattedData here means that when formatted data arrives for a barcode, its row
         * is rebound in place instead of being treated as a new item.
         */
        override fun areContentsTheSame(oldItem: BarcodeMappedResult, newItem: BarcodeMappedResult) =
            oldItem.barcodeItem.text == newItem.barcodeItem.text &&
                    oldItem.barcodeItem.format == newItem.barcodeItem.format &&
                    oldItem.formattedData == newItem.formattedData
    }

    class BarcodeItemVerticalAdapter(val context: Context) :
        ListAdapter<BarcodeMappedResult, BarcodeItemViewHolder>(BarcodeItemDiffCallback()) {

        /**
         * Null leaves the layout's own colours untouched when a row is bound.
         */
        var primaryColor: Int? = null
        var backgroundColor: Int? = null
        /**
         * Shown as the subtitle while a barcode has no formattedData yet.
         */
        var itemLoadingText: String = context.getString(R.string.batch_barcode_item_fetching)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeItemViewHolder {
            val binding = GalleroSdkBarcodeItemVerticalBinding
                .inflate(LayoutInflater.from(context), parent, false)

            return BarcodeItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: BarcodeItemViewHolder, position: Int) {
            val barcode = getItem(position)

            // Row text, spinner and a translucent image background all take the primary colour,
            // with the background at IMAGE_BARCODE_ALPHA opacity.
            primaryColor?.let {
                holder.binding.title.setTextColor(it)
                holder.binding.subtitle.setTextColor(it)
                holder.binding.progress.indeterminateTintList = ColorStateList.valueOf(it)
                holder.binding.image.backgroundTintList =
                    ColorStateList.valueOf(Color.argb(IMAGE_BARCODE_ALPHA, Color.red(it), Color.green(it), Color.blue(it)))
            }
            backgroundColor?.let { holder.swipeableView.backgroundTintList = ColorStateList.valueOf(it) }

            // With no source image, or when the conversion yields no value, null is set, so a
            // recycled row does not keep an older bitmap.
            holder.binding.image.setImageBitmap(barcode.barcodeItem.sourceImage?.toBitmap()?.getOrNull())
            val formattedData = barcode.formattedData
            // Formatted data replaces the raw text and hides the spinner. Until then the row shows
            // the raw barcode text, the loading text and a visible spinner. INVISIBLE keeps the
            // spinner's space so the layout does not shift.
            if (formattedData != null) {
                holder.binding.progress.visibility = View.INVISIBLE
                holder.binding.title.text = formattedData.title
                holder.binding.subtitle.text = formattedData.subtitle
            } else {
                holder.binding.progress.visibility = View.VISIBLE
                holder.binding.title.text = barcode.barcodeItem.text
                holder.binding.subtitle.text = itemLoadingText
            }
        }
    }
}
