package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
public class MedicalCertificateIntroImage() : IntroImage(), Parcelable {
    override val _type: String = "MedicalCertificateIntroImage"

    /** Creates an MedicalCertificateIntroImage instance populated with values from a map. */
    public constructor(source: Map<String, Any?>) : this()

    /** Creates an MedicalCertificateIntroImage instance populated with values from a JSONObject. */
    public constructor(json: JSONObject) : this(json.toMap())

    /**
     * Output holds only the _type discriminator, matching _type above. The map constructor ignores
     * its input because this class has no fields to restore.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", "MedicalCertificateIntroImage")
        }
    }

    /** Returns a new instance of MedicalCertificateIntroImage populated with values from this instance. */
    override fun clone(): MedicalCertificateIntroImage {
        // There is no state to copy, so a fresh instance is equivalent.
        return MedicalCertificateIntroImage()
    }

    public companion object {
        /** Creates an MedicalCertificateIntroImage instance populated with the default values. */
        @JvmStatic
        public fun default(): MedicalCertificateIntroImage {
            return MedicalCertificateIntroImage()
        }
    }

}
