package io.gallero.sdk.util.pdf

import android.graphics.Rect
import android.graphics.RectF
import io.gallero.sdk.process.PDFPageSize
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.min

/**
 * Utility methods for dealing with PDF file generation.
 */
object PdfUtils {

    /**
     * Conversion factor between points and inches. The PDF coordinate system has unit points (1/72 inch).
     */
    private const val POINTS_PER_INCH_INVERSE = 1.0f / 72.0f

    /**
     * A4 sheet dimensions in inches.
     */
    private const val A4_LONG_SIDE_INCHES = 11.692f
    private const val A4_SHORT_SIDE_INCHES = 8.27f

    /**
     * A4 sheet dimensions in PDF points.
     */
    private const val A4_LONG_SIDE_POINTS = 841.82404f
    private const val A4_SHORT_SIDE_POINTS = 595.44f

    /**
     * US Letter sheet dimensions in inches
     */
    private const val US_LETTER_LONG_SIDE_INCHES = 11.0f
    private const val US_LETTER_SHORT_SIDE_INCHES = 8.5f

    /**
     * US Letter sheet dimensions in PDF points.
     */
    private const val US_LETTER_LONG_SIDE_POINTS = 792.0f
    private const val US_LETTER_SHORT_SIDE_POINTS = 612.0f

    /**
     * Returns a default page dimension of A4 (long side) in inches.
     */
    @JvmStatic
    fun defaultPhysicalBounds(): RectF {
        return RectF(0.0f, 0.0f, A4_LONG_SIDE_INCHES, A4_LONG_SIDE_INCHES)
    }

    /**
     * Returns A4 size (inches), rotated according to the supplied current bounds.
     *
     * @param bounds the current dimensions of the PDF page.
     *
     * @return page dimensions in inches.
     */
    @JvmStatic
    fun a4PhysicalBounds(bounds: RectF): RectF {
        // Square bounds get the portrait sheet.
        return if (bounds.width() <= bounds.height()) {
            RectF(0.0f, 0.0f, A4_SHORT_SIDE_INCHES, A4_LONG_SIDE_INCHES)
        } else {
            RectF(0.0f, 0.0f, A4_LONG_SIDE_INCHES, A4_SHORT_SIDE_INCHES)
        }
    }

    /**
     * Returns US Letter size, rotated according to the supplied current bounds.
     *
     * @param bounds the current dimensions of the PDF page.
     *
     * @return page dimensions in inches.
     */
    @JvmStatic
    fun usLetterPhysicalBounds(bounds: RectF): RectF {
        return if (bounds.width() <= bounds.height()) {
            RectF(0.0f, 0.0f, US_LETTER_SHORT_SIDE_INCHES, US_LETTER_LONG_SIDE_INCHES)
        } else {
            RectF(0.0f, 0.0f, US_LETTER_LONG_SIDE_INCHES, US_LETTER_SHORT_SIDE_INCHES)
        }
    }

    /**
     * Takes a given rect (provided in PDF/Points), and scales it down to fit the given physical page size (provided in inches).
     */
    @JvmStatic
    fun fitToPhysicalBounds(bounds: RectF, physicalBounds: RectF): RectF {
        // The rect's size in inches is its points times 1/72. The smaller of the two axis ratios
        // wins, so the whole rect fits. E.g. 1240x1754 into A4 portrait: 1240/72 = 17.22 in and
        // 1754/72 = 24.36 in; min(8.27/17.22, 11.692/24.36) = 0.480, giving about 595x842 points.
        // The scale is not capped at 1, so a rect smaller than the page is enlarged.
        val scale = min(
            physicalBounds.width() / (bounds.width() * POINTS_PER_INCH_INVERSE),
            physicalBounds.height() / (bounds.height() * POINTS_PER_INCH_INVERSE)
        )

        return RectF(0.0f, 0.0f, bounds.width() * scale, bounds.height() * scale)
    }

    /**
     * Used to create the bounds of a PDF page, given the image size and rotation.
     */
    @JvmStatic
    fun calculatePageBounds(pageSize: PDFPageSize?, bounds: Rect, rotation: Int): RectF {
        val locale = Locale.getDefault()

        // Swap sides for images rotated by a quarter turn
        val width: Int
        val height: Int
        // Only exactly 90 or 270 swap the sides; any other value, such as -90, keeps the image
        // orientation.
        if (rotation != 90 && rotation != 270) {
            width = bounds.width()
            height = bounds.height()
        } else {
            width = bounds.height()
            height = bounds.width()
        }

        val rotatedRect = fixedPointBounds(width, height)
        // With no page size, the page equals the image at one point per pixel, the same as
        // FROM_IMAGE.
        val pageSize = pageSize ?: return rotatedRect

        return when (pageSize) {
            PDFPageSize.FROM_IMAGE -> fixedPointBounds(width, height)

            // A4 scales the image to fit inside A4 and keeps its aspect ratio; FIXED_A4 returns
            // the full A4 sheet in the image's orientation.
            PDFPageSize.A4 -> fitToA4Bounds(rotatedRect)
            PDFPageSize.FIXED_A4 -> a4PointsBounds(width, height)

            PDFPageSize.US_LETTER -> fitToUsLetterBounds(rotatedRect)
            PDFPageSize.FIXED_US_LETTER -> usLetterPointsBounds(width, height)

            PDFPageSize.AUTO_LOCALE -> {
                // This is a value comparison: US Letter is used only when the default locale
                // equals Locale.US, otherwise A4.
                if (locale == Locale.US) {
                    fitToUsLetterBounds(rotatedRect)
                } else {
                    fitToA4Bounds(rotatedRect)
                }
            }
            PDFPageSize.AUTO -> {
                val imageAspectRatio = width.toFloat() / height.toFloat()

                // A square image counts as portrait here and in the helpers below.
                val a4PageAspectRatio = if (width <= height) {
                    A4_SHORT_SIDE_POINTS / A4_LONG_SIDE_POINTS
                } else {
                    A4_LONG_SIDE_POINTS / A4_SHORT_SIDE_POINTS
                }

                val usLetterPageAspectRatio = if (width <= height) {
                    US_LETTER_SHORT_SIDE_POINTS / US_LETTER_LONG_SIDE_POINTS
                } else {
                    US_LETTER_LONG_SIDE_POINTS / US_LETTER_SHORT_SIDE_POINTS
                }

                // Picks the format whose aspect ratio is closer to the image's, and a tie goes to
                // A4. E.g. 850x1100 has ratio 0.773, Letter 0.773 and A4 0.707, so Letter is
                // chosen.
                if (abs(imageAspectRatio - a4PageAspectRatio) <= abs(imageAspectRatio - usLetterPageAspectRatio)) {
                    fitToA4Bounds(rotatedRect)
                } else {
                    fitToUsLetterBounds(rotatedRect)
                }
            }
        }
    }

    private fun usLetterPointsBounds(width: Int, height: Int): RectF {
        return if (width <= height) {
            RectF(0.0f, 0.0f, US_LETTER_SHORT_SIDE_POINTS, US_LETTER_LONG_SIDE_POINTS)
        } else {
            RectF(0.0f, 0.0f, US_LETTER_LONG_SIDE_POINTS, US_LETTER_SHORT_SIDE_POINTS)
        }
    }

    private fun a4PointsBounds(width: Int, height: Int): RectF {
        return if (width <= height) {
            RectF(0.0f, 0.0f, A4_SHORT_SIDE_POINTS, A4_LONG_SIDE_POINTS)
        } else {
            RectF(0.0f, 0.0f, A4_LONG_SIDE_POINTS, A4_SHORT_SIDE_POINTS)
        }
    }

    /**
     * Takes a given rect of rotated bounds, and scales it down to fit to the US Letter format. The original rotation is kept.
     */
    private fun fitToUsLetterBounds(rotatedRect: RectF): RectF {
        return fitToPhysicalBounds(rotatedRect, usLetterPhysicalBounds(rotatedRect))
    }

    /**
     * Takes a given rect of rotated bounds, and scales it down to fit to the A4 format. The original rotation is kept.
     */
    private fun fitToA4Bounds(rotatedRect: RectF): RectF {
        return fitToPhysicalBounds(rotatedRect, a4PhysicalBounds(rotatedRect))
    }

    private fun fixedPointBounds(width: Int, height: Int): RectF {
        return RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())
    }
}
