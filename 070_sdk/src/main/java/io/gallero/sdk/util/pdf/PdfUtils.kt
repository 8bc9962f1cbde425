/*
 * Computes PDF page sizes in points for an image of given pixel bounds and rotation, following a
 * PDFPageSize choice. calculatePageBounds swaps width and height for quarter-turn rotations. It
 * then keeps the image size, returns a fixed paper size in points, or picks a paper in inches with
 * the image's orientation and scales the image into it through fitToPhysicalBounds. Paper sizes
 * live in the constants, and their point values are derived at 72 points per inch.
 */
package io.gallero.sdk.util.pdf

import android.graphics.Rect
import android.graphics.RectF
import io.gallero.sdk.process.PDFPageSize
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min

@Suppress("unused", "MemberVisibilityCanBePrivate")
object PdfUtils {
    /**
     * 1 point is 1/72 inches
     */
    private const val inchesPerPoint = 1f / 72

    private const val a4LongInches = 11.692f
    private const val a4ShortInches = 8.270f
    /**
     * A4 in points is 11.692 × 72 ≈ 841.8 by 8.270 × 72 ≈ 595.4.
     */
    private const val a4LongPoints = a4LongInches * 72
    private const val a4ShortPoints = a4ShortInches * 72

    private const val usLetterLongInches = 11.000f
    private const val usLetterShortInches = 8.500f
    /**
     * US Letter in points is 792 by 612.
     */
    private const val usLetterLongPoints = usLetterLongInches * 72
    private const val usLetterShortPoints = usLetterShortInches * 72

    @JvmStatic
    fun defaultPhysicalBounds(): RectF {
        return RectF(0f, 0f, a4LongInches, a4LongInches)
    }

    /**
     * Returns A4 in inches, oriented like bounds; a square counts as portrait because of the <=
     * test.
     */
    @JvmStatic
    fun a4PhysicalBounds(bounds: RectF): RectF {
        return when {
            bounds.width() <= bounds.height() -> {
                RectF(0f, 0f, a4ShortInches, a4LongInches)
            }
            else -> {
                RectF(0f, 0f, a4LongInches, a4ShortInches)
            }
        }
    }

    /**
     * Uses the same orientation rule as a4PhysicalBounds, with Letter's 8.5 by 11 inches.
     */
    @JvmStatic
    fun usLetterPhysicalBounds(bounds: RectF): RectF {
        return when {
            bounds.width() <= bounds.height() -> {
                RectF(0f, 0f, usLetterShortInches, usLetterLongInches)
            }
            else -> {
                RectF(0f, 0f, usLetterLongInches, usLetterShortInches)
            }
        }
    }

    /**
     * Treats bounds as points and converts them to inches, then scales both sides by the smaller
     * paper-to-content ratio. The result keeps its aspect ratio, touches the paper on one side,
     * and may grow as well as shrink. For 1000×2000 on portrait A4, the content is 13.889×27.778
     * in, so the ratios are 0.595 and 0.421 and the result is about 420.9×841.8 points.
     */
    @JvmStatic
    fun fitToPhysicalBounds(bounds: RectF, physicalBounds: RectF): RectF {
        val ratioX = physicalBounds.width() / (bounds.width() * inchesPerPoint)
        val ratioY = physicalBounds.height() / (bounds.height() * inchesPerPoint)
        val fitRatio = min(ratioX, ratioY)
        return RectF(0f, 0f, bounds.width() * fitRatio, bounds.height() * fitRatio)
    }

    @JvmStatic
    fun calculatePageBounds(
            pageSize: PDFPageSize?,
            bounds: Rect,
            rotation: Int
    ): RectF {
        val locale = Locale.getDefault()

        val pw: Int
        val ph: Int
        // Quarter-turn rotations swap width and height; 0, 180 and any other value keep them.
        when (rotation) {
            90, 270 -> {
                pw = bounds.height()
                ph = bounds.width()
            }
            else -> {
                pw = bounds.width()
                ph = bounds.height()
            }
        }

        // ratio pageWidth / pageHeight
        val iar = pw.toFloat() / ph

        // With a null pageSize this pixel size is returned unchanged as the page size.
        var pageBounds = RectF(0f, 0f, pw * 1f, ph * 1f)

        if (pageSize != null) {

            when (pageSize) {
                PDFPageSize.FROM_IMAGE -> {
                    // no modifications
                    pageBounds = RectF(0f, 0f, pw * 1f, ph * 1f)
                }
                PDFPageSize.A4 -> {
                    pageBounds = fitToA4(RectF(0f, 0f, pw * 1f, ph * 1f))
                }
                // The fixed variants return the whole paper in points, oriented like the image,
                // whatever the image size.
                PDFPageSize.FIXED_A4 -> {
                    pageBounds = a4PointBounds(pw, ph)
                }
                PDFPageSize.US_LETTER -> {
                    pageBounds = fitToUsLetter(RectF(0f, 0f, pw * 1f, ph * 1f))
                }
                PDFPageSize.FIXED_US_LETTER -> {
                    pageBounds = usLetterPointBounds(pw, ph)
                }
                PDFPageSize.AUTO_LOCALE -> {
                    pageBounds = RectF(0f, 0f, pw * 1f, ph * 1f)
                    // Only a default locale equal to Locale.US gets Letter; every other locale,
                    // including other English ones, gets A4.
                    pageBounds = if (locale == Locale.US) {
                        fitToUsLetter(pageBounds)
                    } else {
                        fitToA4(pageBounds)
                    }
                }
                PDFPageSize.AUTO -> {
                    // Picks the paper whose aspect ratio is nearest the image's, and a tie goes to
                    // A4. For example, 1000x2000 has a ratio of 0.5, A4 is about 0.707 and Letter
                    // about 0.773, so A4 is chosen.
                    val oiar = if (pw <= ph) a4ShortInches / a4LongInches else a4LongInches / a4ShortInches
                    val ouslar = if (pw <= ph) usLetterShortInches / usLetterLongInches else usLetterLongInches / usLetterShortInches
                    pageBounds = RectF(0f, 0f, pw * 1f, ph * 1f)
                    pageBounds = if (abs(iar - oiar) <= abs(iar - ouslar)) {
                        fitToA4(pageBounds)
                    } else {
                        fitToUsLetter(pageBounds)
                    }
                }
            }
        }

        return pageBounds
    }

    private fun usLetterPointBounds(pw: Int, ph: Int): RectF {
        val usLetterPointWidth = if (pw <= ph) usLetterShortPoints else usLetterLongPoints
        val usLetterPointHeight = if (pw <= ph) usLetterLongPoints else usLetterShortPoints
        return RectF(0f, 0f, usLetterPointWidth, usLetterPointHeight)
    }

    private fun a4PointBounds(pw: Int, ph: Int): RectF {
        val a4PointWidth = if (pw <= ph) a4ShortPoints else a4LongPoints
        val a4PointHeight = if (pw <= ph) a4LongPoints else a4ShortPoints
        return RectF(0f, 0f, a4PointWidth, a4PointHeight)
    }

    private fun fitToUsLetter(rotatedRect: RectF): RectF {
        val usLetter = usLetterPhysicalBounds(rotatedRect)
        return fitToPhysicalBounds(rotatedRect, usLetter)
    }

    /**
     * Both fit helpers pick the paper orientation from the rotated rectangle before scaling into
     * it.
     */
    private fun fitToA4(rotatedRect: RectF): RectF {
        val a4 = a4PhysicalBounds(rotatedRect)
        return fitToPhysicalBounds(rotatedRect, a4)
    }
}
