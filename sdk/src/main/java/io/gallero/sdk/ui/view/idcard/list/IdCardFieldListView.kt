/*
 * Displays a growing list of scanned id card fields in a bottom sheet, with a confidence badge, a
 * field count, and Clear and Submit buttons. The view is driven through `updateState`, which
 * subscribes to the state's field-map, average-confidence and scanning-step streams and renders
 * each emission on the main thread. User actions go out through the listener: button clicks, and
 * whether the details sheet opened or closed. Strings and colors come from a mutable
 * `Configuration` resolved from resources and theme attributes at construction. The adapter and
 * later emissions read that same instance, so changes made to it afterwards show up on the next
 * render.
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
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.idcardscanner.IdScanResult.Field
import io.gallero.sdk.ui.idcard.R
import io.gallero.sdk.ui.idcard.databinding.GalleroSdkIdcardListViewBinding
import io.gallero.sdk.ui.view.widget.ToastView
import java.util.EnumMap
import javax.inject.Provider
import kotlin.math.roundToInt

/**
 * Shows the scanned id card fields in a bottom sheet.
 *
 * Set the listener by calling [setListener] to get feedback about user's clicks and the visibility of the details.
 *
 * Set the view state by calling [updateState]. The state is a contract between view and data.
 */
class IdCardFieldListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), IIdCardFieldListView {

    /**
     * Replaced on every `updateState` call; its streams feed all three subscriptions set up there.
     */
    private var state = IIdCardFieldListView.State.DEFAULT
    /**
     * Starts as the `NULL` listener, so click and sheet callbacks can call it before `setListener`
     * runs without a null check.
     */
    private var listener: IIdCardFieldListView.Listener = IIdCardFieldListView.Listener.NULL
    /**
     * Holds the subscriptions of the current state only; it is cleared both on a new state and on
     * detach.
     */
    private val subscriptions = CompositeDisposable()


    /**
     * Bound to the RecyclerView in `init`; it receives each reversed field list from the field
     * stream.
     */
    private val idCardFieldAdapter: IdCardFieldItemAdapter
    /**
     * The last rendered list, in the reverse of the map's value order.
     */
    private var currentList: List<IdScanResult.Field> = emptyList()
    /**
     * Taken from the bottom sheet's CoordinatorLayout params during `init`, before any toggle or
     * back press can use it.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Created by binding the inflated layout's root, which must be the view with id
     * `listRootLayout`, or the `!!` throws.
     */
    internal var listBinding: GalleroSdkIdcardListViewBinding
    /**
     * Built once from resources, but its fields are mutable `var`s, so setters and callers can
     * change colors and texts later.
     */
    val configuration: Configuration

    /**
     * Runs once. The layout must be inflated before binding, and `configuration` must be assigned
     * before the adapter's provider lambda can read it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_idcard_list_view, this, true)

        listBinding = GalleroSdkIdcardListViewBinding.bind(findViewById<View>(R.id.listRootLayout)!!)

        // Both buttons pass clicks straight to whichever listener is set at the time of the click.
        listBinding.idCardClearButton.setOnClickListener {
            listener.clearClick()
        }

        listBinding.idCardSubmitButton.setOnClickListener {
            listener.submitButtonClick()
        }

        // Tapping either the confidence badge or the peek arrow expands or collapses the sheet.
        listBinding.idCardConfidenceView.setOnClickListener {
            toggleDetails()
        }

        listBinding.idCardBottomSheetPeekArrow.setOnClickListener {
            toggleDetails()
        }

        // Themed colors are resolved through this view's context, so they follow the theme the
        // view was inflated with.
        configuration = Configuration.prepareDefault(context)

        listBinding.idCardVerticalRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // the adapter always reads the current configuration
        idCardFieldAdapter = IdCardFieldItemAdapter(context, Provider { configuration })

        listBinding.idCardVerticalRecyclerView.adapter = idCardFieldAdapter

        // The bottom sheet container's layout params must carry a `BottomSheetBehavior`, or the
        // casts below throw.
        val bottomSheetContainer = listBinding.idCardBottomSheet
        // The behavior is typed for any `View` so that its state can be read and set without
        // further casts.
        @Suppress("UNCHECKED_CAST")
        bottomSheetBehavior = (bottomSheetContainer.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>
        // Only state changes matter here; slide offsets are ignored.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // no-op
            }

            // `STATE_EXPANDED` shows the field count and reports that the details opened. Every
            // other state hides the count, but only collapsed or hidden reports a close, so
            // dragging and settling fire no `detailsClosed`.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // The transition is started before the visibility change so that the change is
                    // the one animated as a fade.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        animateFieldsCount()
                        listBinding.idCardFieldsCount.visibility = VISIBLE
                        listener.detailsOpened()
                    }
                    else -> {
                        // The count is hidden with `INVISIBLE`, not `GONE`, so its space in the
                        // parent stays reserved.
                        animateFieldsCount()
                        listBinding.idCardFieldsCount.visibility = INVISIBLE
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                            listener.detailsClosed()
                        }
                    }
                }
            }


            // Registers a fade on the count's parent, which animates the next layout change inside
            // that parent.
            private fun animateFieldsCount() {
                // The fade lasts 100 ms (`FADE_ANIMATION_DURATION_MS`).
                val fade = Fade().apply { duration = FADE_ANIMATION_DURATION_MS }
                TransitionManager.beginDelayedTransition(
                    listBinding.idCardFieldsCount.parent as ViewGroup,
                    fade
                )
            }
        })
    }

    /**
     * Only a fully expanded sheet collapses; any other state, including hidden, dragging or
     * settling, is sent to expanded.
     */
    private fun toggleDetails() {
        bottomSheetBehavior.state = when (bottomSheetBehavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> BottomSheetBehavior.STATE_COLLAPSED
            else -> BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * @param listener your listener
     */
    override fun setListener(listener: IIdCardFieldListView.Listener) {
        // Replaces the previous listener; there is no list, so only one listener receives
        // callbacks.
        this.listener = listener
    }

    /**
     * @param newState is the contract between View and Data.
     */
    override fun updateState(newState: IIdCardFieldListView.State) {
        // The new state is stored before subscribing, and the subscriptions below read its
        // streams.
        state = newState

        // Each call replaces the subscriptions of the previous state, and the new ones stay there
        // until the next call or until the view is detached.
        subscriptions.clear()
        // Each emitted map becomes a list of its values. `distinctUntilChanged` compares those
        // lists with `equals`, so an emission equal to the previous list does not re-render.
        subscriptions.add(state.idCardFields
            .map { fields -> fields.values.toList() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe { list ->
                currentList = list.reversed().toList()
                // `scrollToPosition(0)` runs in the commit callback, after the diff is applied, so
                // the new first row (the last map value) is the one shown.
                idCardFieldAdapter.submitList(currentList) {
                    listBinding.idCardVerticalRecyclerView.scrollToPosition(0)
                }
                listBinding.run {
                    // Clear and Submit are enabled only when at least one field exists; an empty
                    // map disables both.
                    idCardClearButton.isEnabled = list.isNotEmpty()
                    // The count is formatted from the unreversed list's size. For example, 3
                    // fields gives `fieldsCountText.format(3)`.
                    idCardFieldsCount.setTextColor(configuration.fieldsCountTextColor)
                    idCardFieldsCount.text =
                        configuration.fieldsCountText.format(list.size)
                    idCardSubmitButton.isEnabled = list.isNotEmpty()
                }
            }
        )

        // The confidence stream is expected as a fraction, which is scaled to a percent for
        // display.
        subscriptions.add(state.averageConfidence
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe { confidence ->
                listBinding.run {
                    // Any value above 0 shows a tinted percentage badge. A value of 0 or below
                    // shows `noDataTitle` with no background. For example, 0.873 rounds from 87.3
                    // to 87.
                    if (confidence > 0) {
                        idCardConfidenceView.text =
                            configuration.confidenceValue.format((confidence * 100).roundToInt())
                        idCardConfidenceView.setBackgroundResource(R.drawable.gallero_rounded_corners)
                        idCardConfidenceView.setTextColor(configuration.fieldConfidenceTextColor)
                        // Thresholds are strict: above 0.9 is high, above 0.5 up to 0.9 is
                        // moderate, and 0.5 or below is low. For example, 0.9 itself gets the
                        // moderate color.
                        idCardConfidenceView.backgroundTintList = ColorStateList.valueOf(
                            when {
                                confidence > 0.9 -> configuration.fieldConfidenceHighColor
                                confidence > 0.5 -> configuration.fieldConfidenceModerateColor
                                else -> configuration.fieldConfidenceLowColor
                            })
                    } else {
                        // `primaryColor` is read at the moment of each emission, so a color set
                        // through `setBottomSheetPrimaryColor` applies here on the next zero
                        // value.
                        idCardConfidenceView.text = configuration.noDataTitle
                        idCardConfidenceView.setTextColor(configuration.primaryColor)
                        idCardConfidenceView.background = null
                    }
                }
            }
        )

        // `distinctUntilChanged` means the same step emitted twice in a row shows only one toast.
        subscriptions.add(state.scanningStep
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe { step ->
                step ?: return@subscribe
                // Null steps are skipped above. Steps not listed in these branches show nothing.
                when (step) {
                    IIdCardFieldListView.ScanningStep.INITIAL ->
                        showToast(configuration.startScanningTitle)
                    IIdCardFieldListView.ScanningStep.FRONT_DONE ->
                        showToast(configuration.scanBackSideTitle)
                    IIdCardFieldListView.ScanningStep.BACK_DONE ->
                        showToast(configuration.scanFrontSideTitle)
                    IIdCardFieldListView.ScanningStep.ALL_DONE ->
                        showToast(configuration.scannedEverythingTitle)
                    else -> {
                    }
                }
            }
        )
    }

    /**
     * The tip colors are reapplied on every toast, so later changes to `configuration` take effect
     * on the next message.
     */
    private fun showToast(message: String) {
        listBinding.run {
            idCardToastView.setToastBackgroundColor(configuration.tipBackgroundColor)
            idCardToastView.setTextColor(configuration.tipTextColor)
            idCardToastView.showToast(message, ToastView.Duration.SHORT)
        }
    }

    /**
     * `clear`, unlike `dispose`, leaves the composite reusable, so a later `updateState` after
     * reattaching can add new subscriptions.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.clear()
    }

    /**
     * Tints the background of the bottom sheet.
     * @param color represents background color of bottom sheet.
     */
    fun setBottomSheetBackgroundColor(color: Int) {
        // Only the tint changes; the container keeps its own background drawable.
        listBinding.idCardBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
    }

    /**
     * Applies the primary color to the bottom sheet controls.
     * @param color represents primary color of bottom sheet.
     */
    fun setBottomSheetPrimaryColor(color: Int) {
        // Android picks the first matching state spec. Disabled buttons match the first entry and
        // get the color at alpha 100 of 255 with the same red, green and blue. The empty spec
        // matches every other state and gets the full color.
        listBinding.idCardClearButton.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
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
        // The arrow and the confidence text take the new color right away. The no-data branch
        // picks it up from `configuration` on its next emission.
        listBinding.idCardBottomSheetPeekArrow.imageTintList =
            ColorStateList.valueOf(color)
        listBinding.idCardConfidenceView.setTextColor(color)
        // Stored in the shared configuration, which the adapter reads through its provider.
        configuration.primaryColor = color
        // Forces every row to rebind so it can read the updated configuration.
        idCardFieldAdapter.notifyDataSetChanged()
    }

    /**
     * Returns true when the back press was used to collapse the sheet from any other state,
     * including hidden. It returns false only when the sheet is already collapsed, leaving the
     * press to the caller.
     */
    fun onBackPressed(): Boolean {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }



    /**
     * `DISABLED_BUTTON_ALPHA` is on the 0–255 alpha scale used by `Color.argb`.
     */
    companion object {
        private const val DISABLED_BUTTON_ALPHA = 100
        private const val FADE_ANIMATION_DURATION_MS = 100L
    }

    /**
     * Mutable holder of the display texts, colors and per-field-type labels. A single instance is
     * shared by this view and its adapter.
     */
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
        val customTranslationMap: MutableMap<Field.Type, String> = EnumMap(Field.Type::class.java)
    ) {
        /**
         * Builds the defaults from string resources and theme attributes of the given context.
         */
        companion object {
            /**
             * Every field type listed here maps to its localized label. The map is mutable, so
             * callers can replace labels later.
             */
            fun prepareDefault(context: Context): Configuration {
                val customTranslationMap: MutableMap<Field.Type, String> = mutableMapOf(
                    Field.Type.Address to context.getString(R.string.id_card_field_type_address),
                    Field.Type.BirthDate to context.getString(R.string.id_card_field_type_birth_date),
                    Field.Type.Birthplace to context.getString(R.string.id_card_field_type_birthplace),
                    Field.Type.EyeColor to context.getString(R.string.id_card_field_type_eye_color),
                    Field.Type.ExpiryDate to context.getString(R.string.id_card_field_type_expiry_date),
                    Field.Type.MaidenName to context.getString(R.string.id_card_field_type_maiden_name),
                    Field.Type.GivenNames to context.getString(R.string.id_card_field_type_given_names),
                    Field.Type.Height to context.getString(R.string.id_card_field_type_height),
                    Field.Type.ID to context.getString(R.string.id_card_field_type_id),
                    Field.Type.IssueDate to context.getString(R.string.id_card_field_type_issue_date),
                    Field.Type.IssuingAuthority to context.getString(R.string.id_card_field_type_issuing_authority),
                    Field.Type.MRZ to context.getString(R.string.id_card_field_type_mrz),
                    Field.Type.Nationality to context.getString(R.string.id_card_field_type_nationality),
                    Field.Type.PIN to context.getString(R.string.id_card_field_type_pin),
                    Field.Type.Photo to context.getString(R.string.id_card_field_type_photo),
                    Field.Type.Pseudonym to context.getString(R.string.id_card_field_type_pseudonym),
                    Field.Type.Signature to context.getString(R.string.id_card_field_type_signature),
                    Field.Type.Surname to context.getString(R.string.id_card_field_type_surname),
                    Field.Type.Gender to context.getString(R.string.id_card_field_type_gender),
                    Field.Type.PassportType to context.getString(R.string.id_card_field_type_passport_type),
                    Field.Type.CountryCode to context.getString(R.string.id_card_field_type_country_code),
                )

                // Each color comes from a theme attribute through `getColor`, so the theme in use
                // must define every attribute named here.
                return Configuration(
                    scanBackSideTitle = context.getString(R.string.id_card_scan_back_side_title),
                    scanFrontSideTitle = context.getString(R.string.id_card_scan_front_side_title),
                    startScanningTitle = context.getString(R.string.id_card_start_scanning_title),
                    scannedEverythingTitle = context.getString(R.string.id_card_scanned_everything),
                    confidenceValue = context.getString(R.string.id_card_confidence_value),
                    fieldsCountText = context.getString(R.string.id_card_fields_count),
                    imageTitle = context.getString(R.string.id_card_image_title),
                    noDataTitle = context.getString(R.string.id_card_no_data_title),
                    primaryColor = getColor(context, R.attr.details_color_primary),
                    fieldsCountTextColor = getColor(context, R.attr.id_card_fields_count_text_color),
                    fieldConfidenceHighColor = getColor(context, R.attr.id_card_field_confidence_high_color),
                    fieldConfidenceModerateColor = getColor(context, R.attr.id_card_field_confidence_moderate_color),
                    fieldConfidenceLowColor = getColor(context, R.attr.id_card_field_confidence_low_color),
                    fieldConfidenceTextColor = getColor(context, R.attr.id_card_field_confidence_text_color),
                    tipTextColor = getColor(context, R.attr.id_card_field_tip_text_color),
                    tipBackgroundColor = getColor(context, R.attr.id_card_field_tip_background_color),
                    customTranslationMap = customTranslationMap
                )
            }

            // resolves the color resource referenced by the given theme attribute
            private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
                // Assigned inside the `try`, so it is definitely set before use unless reading
                // throws.
                val resourceId: Int
                // A one-element attribute array means the value is read at index 0.
                val attrs = context.obtainStyledAttributes(IntArray(1) { colorAttr })
                try {
                    // Falls back to 0 when the attribute is missing or not a resource reference.
                    // `ContextCompat.getColor` then throws `Resources.NotFoundException`.
                    resourceId = attrs.getResourceId(0, 0)
                } finally {
                    attrs.recycle()
                }
                // The lookup happens after `recycle`, because only the resource id had to be
                // copied out of the `TypedArray`.
                return ContextCompat.getColor(context, resourceId)
            }
        }
    }
}
