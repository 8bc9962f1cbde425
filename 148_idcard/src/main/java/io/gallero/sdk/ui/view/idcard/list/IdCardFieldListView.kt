/*
 * A FrameLayout that shows scanned ID card fields in a bottom sheet list, with a confidence badge
 * and short tips for each scanning step. The constructor inflates the layout, sends button clicks
 * to the current listener and builds a default Configuration from the theme and string resources.
 * updateState then subscribes to the three streams of a State and redraws the list, the count, the
 * badge and the toasts from them. Configuration is shared, mutable state:
 * setBottomSheetPrimaryColor changes it, and the adapter reads it through a Provider. Bottom sheet
 * state changes fade the field count in or out and report open or close to the listener.
 */
package io.gallero.sdk.ui.view.idcard.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.transition.Fade
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.idcardscanner.IdScanResult.Field
import io.gallero.sdk.ui.idcard.R
import io.gallero.sdk.ui.view.widget.ToastView

import java.util.EnumMap

import javax.inject.Provider

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.scanbot_sdk_idcard_list_view.view.*

class IdCardFieldListView : FrameLayout, IIdCardFieldListView {
    // Strings and colors used by the view and its adapter. confidenceValue and fieldsCountText are
    // format patterns that each take one integer. The fields are vars so they can be changed after
    // construction, and the adapter sees those changes. The default translation map is an empty
    // EnumMap.
    data class Configuration(
        var scanBackSideTitle: String,
        var scanFrontSideTitle: String,
        var startScanningTitle: String,
        var scannedEverythingTitle: String,
        var confidenceValue: String,
        var fieldsCountText: String,
        var imageTitle: String,
        var noDataTitle: String,
        @ColorInt var primaryColor: Int,
        @ColorInt var fieldsCountTextColor: Int,
        @ColorInt var fieldConfidenceHighColor: Int,
        @ColorInt var fieldConfidenceModerateColor: Int,
        @ColorInt var fieldConfidenceLowColor: Int,
        @ColorInt var fieldConfidenceTextColor: Int,
        @ColorInt var tipTextColor: Int,
        @ColorInt var tipBackgroundColor: Int,
        val customTranslationMap: Map<Field.Type, String> = EnumMap<Field.Type, String>(Field.Type::class.java))
    {
        companion object {

            /**
             * context.run lets getString be called on the context directly. Each color is read
             * from a theme attribute, and each field type gets its label from a string resource.
             */
            fun prepareDefault(context: Context) = context.run {
                Configuration(
                    scanBackSideTitle = getString(R.string.id_card_scan_back_side_title),
                    scanFrontSideTitle = getString(R.string.id_card_scan_front_side_title),
                    startScanningTitle = getString(R.string.id_card_start_scanning_title),
                    scannedEverythingTitle = getString(R.string.id_card_scanned_everything),
                    confidenceValue = getString(R.string.id_card_confidence_value),
                    fieldsCountText = getString(R.string.id_card_fields_count),
                    imageTitle = getString(R.string.id_card_image_title),
                    noDataTitle = getString(R.string.id_card_no_data_title),
                    primaryColor = getColor(context, R.attr.details_color_primary),
                    fieldsCountTextColor = getColor(context, R.attr.id_card_fields_count_text_color),
                    fieldConfidenceHighColor = getColor(context, R.attr.id_card_field_confidence_high_color),
                    fieldConfidenceModerateColor = getColor(context, R.attr.id_card_field_confidence_moderate_color),
                    fieldConfidenceLowColor = getColor(context, R.attr.id_card_field_confidence_low_color),
                    fieldConfidenceTextColor = getColor(context, R.attr.id_card_field_confidence_text_color),
                    tipTextColor = getColor(context, R.attr.id_card_field_tip_text_color),
                    tipBackgroundColor = getColor(context, R.attr.id_card_field_tip_background_color),
                    customTranslationMap = mutableMapOf(
                        Field.Type.Address to getString(R.string.id_card_field_type_address),
                        Field.Type.BirthDate to getString(R.string.id_card_field_type_birth_date),
                        Field.Type.Birthplace to getString(R.string.id_card_field_type_birthplace),
                        Field.Type.EyeColor to getString(R.string.id_card_field_type_eye_color),
                        Field.Type.ExpiryDate to getString(R.string.id_card_field_type_expiry_date),
                        Field.Type.MaidenName to getString(R.string.id_card_field_type_maiden_name),
                        Field.Type.GivenNames to getString(R.string.id_card_field_type_given_names),
                        Field.Type.Height to getString(R.string.id_card_field_type_height),
                        Field.Type.ID to getString(R.string.id_card_field_type_id),
                        Field.Type.IssueDate to getString(R.string.id_card_field_type_issue_date),
                        Field.Type.IssuingAuthority to getString(R.string.id_card_field_type_issuing_authority),
                        Field.Type.MRZ to getString(R.string.id_card_field_type_mrz),
                        Field.Type.Nationality to getString(R.string.id_card_field_type_nationality),
                        Field.Type.PIN to getString(R.string.id_card_field_type_pin),
                        Field.Type.Photo to getString(R.string.id_card_field_type_photo),
                        Field.Type.Pseudonym to getString(R.string.id_card_field_type_pseudonym),
                        Field.Type.Signature to getString(R.string.id_card_field_type_signature),
                        Field.Type.Surname to getString(R.string.id_card_field_type_surname),
                        Field.Type.Gender to getString(R.string.id_card_field_type_gender),
                        Field.Type.PassportType to getString(R.string.id_card_field_type_passport_type),
                        Field.Type.CountryCode to getString(R.string.id_card_field_type_country_code)
                    )
                )
            }

            /**
             * Resolves a theme attribute to a color resource ID, then loads that color. The
             * attribute must be a reference to a color resource. If it is missing, getResourceId
             * returns 0 and ContextCompat.getColor fails on that ID.
             */
            private fun getColor(context: Context, res: Int): Int {
                val value = context.obtainStyledAttributes(intArrayOf(res))
                val colorResId = try {
                    value.getResourceId(0, 0)
                }
                finally {
                    // The TypedArray is recycled in finally, so it is released even if the lookup
                    // throws.
                    value.recycle()
                }
                return ContextCompat.getColor(context, colorResId)
            }
        }
    }

    // Holds the subscriptions of the current State. updateState and onDetachedFromWindow both
    // empty it.
    private val subscriptions = CompositeDisposable()

    private var state: IIdCardFieldListView.State = IIdCardFieldListView.State.DEFAULT
    private var listener: IIdCardFieldListView.Listener = IIdCardFieldListView.Listener.NULL

    // The adapter has no initializer because it is assigned in the constructor, after
    // configuration exists.
    @Suppress("JoinDeclarationAndAssignment")
    internal val idCardFieldAdapter: IdCardFieldItemAdapter
    // The last emitted fields in reverse map order, exactly as they were submitted to the adapter.
    internal var currentList = listOf<Field>()
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    // Assigned once, but its fields are mutable.
    val configuration: Configuration

    private fun toggleDetails() {
        // Any state other than EXPANDED, including dragging, settling or hidden, leads to
        // EXPANDED.
        val nextState = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            BottomSheetBehavior.STATE_COLLAPSED
        } else {
            BottomSheetBehavior.STATE_EXPANDED
        }

        bottomSheetBehavior.state = nextState
    }

    override fun setListener(listener: IIdCardFieldListView.Listener) {
        this.listener = listener
    }

    override fun updateState(newState: IIdCardFieldListView.State) {
        state = newState
        // Each call releases the previous state's streams before subscribing to the new state's.
        // The current ones are released on detach.
        subscriptions.clear()
        // distinctUntilChanged runs after the map, so an emission whose values list equals the
        // previous one is skipped. All handlers run on the main thread, where they can touch
        // views.
        subscriptions.add(state.idCardFields
            .map { it.values.toList() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe { list: List<Field> ->
                currentList = list.reversed()

                // The commit callback runs once the diff is applied. Scrolling to 0 then shows the
                // first item, which was the last value in the map.
                idCardFieldAdapter.submitList(currentList) {
                    id_card_vertical_recycler_view.scrollToPosition(0)
                }

                // Clear and submit are enabled only when at least one field exists.
                id_card_clear_button.isEnabled = list.isNotEmpty()
                id_card_fields_count.setTextColor(configuration.fieldsCountTextColor)
                // For example, five fields give the pattern the value 5.
                id_card_fields_count.text = String.format(configuration.fieldsCountText, list.size)
                id_card_submit_button.isEnabled = list.isNotEmpty()
            })

        subscriptions.add(state.averageConfidence
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe { averageConfidence: Double ->
                if (averageConfidence > 0) {
                    // The confidence is shown as a rounded percentage. For example, 0.876 becomes
                    // 88.
                    id_card_confidence_view.text = String.format(configuration.confidenceValue,
                        (averageConfidence * 100).roundToInt())
                    id_card_confidence_view.setBackgroundResource(R.drawable.gallero_rounded_corners)
                    id_card_confidence_view.setTextColor(configuration.fieldConfidenceTextColor)
                    id_card_confidence_view.backgroundTintList =
                        ColorStateList.valueOf(when {
                            // The thresholds are strict. 0.95 is high, while 0.9 exactly and 0.6
                            // are moderate, and 0.5 or below is low.
                            averageConfidence > 0.9 -> configuration.fieldConfidenceHighColor
                            averageConfidence > 0.5 -> configuration.fieldConfidenceModerateColor
                            else -> configuration.fieldConfidenceLowColor
                        })
                } else {
                    id_card_confidence_view.text = configuration.noDataTitle
                    id_card_confidence_view.setTextColor(configuration.primaryColor)
                    id_card_confidence_view.background = null
                }
            })

        subscriptions.add(state.scanningStep
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe { step: IIdCardFieldListView.ScanningStep? ->
                step?.let {
                    // Each completed step shows the tip for what comes next. When the front is
                    // done it asks for the back, and when the back is done it asks for the front.
                    when (it) {
                        IIdCardFieldListView.ScanningStep.INITIAL -> showToast(configuration.startScanningTitle)
                        IIdCardFieldListView.ScanningStep.FRONT_DONE -> showToast(configuration.scanBackSideTitle)
                        IIdCardFieldListView.ScanningStep.BACK_DONE -> showToast(configuration.scanFrontSideTitle)
                        IIdCardFieldListView.ScanningStep.ALL_DONE -> showToast(configuration.scannedEverythingTitle)
                    }
                }
            })
    }

    // The tip colors are applied on every call, so changes to configuration take effect on the
    // next toast.
    private fun showToast(message: String) {
        id_card_toast_view.setToastBackgroundColor(configuration.tipBackgroundColor)
        id_card_toast_view.setTextColor(configuration.tipTextColor)
        id_card_toast_view.showToast(message, ToastView.Duration.SHORT)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the subscriptions but keeps the container usable, so a later updateState
        // can subscribe again.
        subscriptions.clear()
    }

    // This is the only constructor, and it needs an AttributeSet, so the view is built from XML.
    // Inflating with attachToRoot true puts the layout inside this FrameLayout, which the
    // synthetic view references below depend on.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_idcard_list_view, this, true)
        // The listener is read on each click, so one set later by setListener is used. Until then
        // the NULL listener receives the clicks.
        id_card_clear_button.setOnClickListener {
            listener.clearClick()
        }
        id_card_submit_button.setOnClickListener {
            listener.submitButtonClick()
        }
        id_card_confidence_view.setOnClickListener {
            toggleDetails()
        }
        id_card_bottom_sheet_peek_arrow.setOnClickListener {
            toggleDetails()
        }

        // This must come before the adapter is built. The Provider returns this same object, so
        // the adapter sees later changes to its fields.
        configuration = Configuration.prepareDefault(context)

        id_card_vertical_recycler_view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        idCardFieldAdapter = IdCardFieldItemAdapter(context, Provider { configuration })
        id_card_vertical_recycler_view.adapter = idCardFieldAdapter

        // The layout must place id_card_bottom_sheet in a CoordinatorLayout with a
        // BottomSheetBehavior. Otherwise these casts fail.
        val bottomSheetLayoutParams = id_card_bottom_sheet.layoutParams as CoordinatorLayout.LayoutParams
        bottomSheetBehavior = (bottomSheetLayoutParams.behavior as BottomSheetBehavior<View>)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only EXPANDED shows the count and reports detailsOpened. Dragging and settling
                // hide the count but do not report a close. Only COLLAPSED and HIDDEN report
                // detailsClosed.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // beginDelayedTransition must run before the visibility change so the fade
                    // captures it.
                    animateFieldsCount()
                    id_card_fields_count.visibility = View.VISIBLE
                    listener.detailsOpened()
                } else {
                    animateFieldsCount()
                    id_card_fields_count.visibility = View.INVISIBLE
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                        listener.detailsClosed()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            // Fades every change inside the count's parent over FADE_ANIMATION_DURATION_MS.
            private fun animateFieldsCount() {
                val fade = Fade()
                fade.duration = FADE_ANIMATION_DURATION_MS

                val parent = id_card_fields_count.parent as ViewGroup
                TransitionManager.beginDelayedTransition(parent, fade)
            }
        })
    }

    fun setBottomSheetBackgroundColor(@ColorInt color: Int) {
        id_card_bottom_sheet.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun setBottomSheetPrimaryColor(@ColorInt color: Int) {
        // The first entry matches the not-enabled state, and the empty set matches everything
        // else. Disabled text keeps the same RGB with alpha DISABLED_BUTTON_ALPHA. For example,
        // 0xFF2196F3 becomes 0x642196F3.
        id_card_clear_button.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf()),
                intArrayOf(
                    Color.argb(DISABLED_BUTTON_ALPHA, Color.red(color), Color.green(color), Color.blue(
                        color)),
                    color)))

        id_card_bottom_sheet_peek_arrow.imageTintList = ColorStateList.valueOf(color)
        // The next averageConfidence emission sets this text color again.
        id_card_confidence_view.setTextColor(color)

        // Rebinding all items lets the adapter read the new primary color through its Provider.
        configuration.primaryColor = color
        idCardFieldAdapter.notifyDataSetChanged()
    }

    fun onBackPressed(): Boolean {
        // The press is consumed by collapsing the sheet from any other state, hidden included. It
        // returns false when the sheet is already collapsed, so the caller handles the press.
        return if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            true
        } else {
            false
        }
    }

    companion object {
        private const val FADE_ANIMATION_DURATION_MS = 100L
        /**
         * Alpha on the 0 to 255 scale, about 39 percent opacity.
         */
        private const val DISABLED_BUTTON_ALPHA = 100
    }
}
