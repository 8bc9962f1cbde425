// Stand-in for androidx.security.crypto's EncryptedFile and MasterKey (README, "Stand-ins"): they
// keep their keys in the Android keystore, which Robolectric lacks. Here the master key is an AES-256
// key kept in the app's no-backup files, and a file is a random 12-byte nonce, the AES-GCM
// ciphertext and its tag, written with the JDK's cipher.
package io.gallero.stubs.crypto

import android.content.Context
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

private const val NONCE_SIZE = 12

/** The app's key for [alias], made on first use. */
private fun keyFor(context: Context, alias: String): SecretKeySpec {
    val file = File(context.noBackupFilesDir, "stand-in-keystore/$alias.key")
    if (!file.exists()) {
        file.parentFile?.mkdirs()
        file.writeBytes(KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded)
    }
    return SecretKeySpec(file.readBytes(), "AES")
}

@Implements(MasterKey.Builder::class)
class ShadowMasterKeyBuilder {
    @RealObject
    private lateinit var real: MasterKey.Builder

    /** A MasterKey that names the alias only; the key itself is made when a file first uses it. */
    @Implementation
    protected fun build(): MasterKey = ReflectionHelpers.callConstructor(
        MasterKey::class.java,
        ClassParameter(String::class.java, ReflectionHelpers.getField<String>(real, "mKeyAlias")),
        ClassParameter(Any::class.java, null)
    )
}

@Implements(EncryptedFile.Builder::class)
class ShadowEncryptedFileBuilder {
    @RealObject
    private lateinit var real: EncryptedFile.Builder

    @Implementation
    protected fun build(): EncryptedFile {
        val file = Shadow.newInstanceOf(EncryptedFile::class.java)
        Shadow.extract<ShadowEncryptedFile>(file).apply {
            this.file = ReflectionHelpers.getField(real, "mFile")
            this.context = ReflectionHelpers.getField(real, "mContext")
            this.alias = ReflectionHelpers.getField(real, "mMasterKeyAlias")
        }
        return file
    }
}

@Implements(EncryptedFile::class)
class ShadowEncryptedFile {
    lateinit var file: File
    lateinit var context: Context
    lateinit var alias: String

    /** Collects what is written and encrypts it into the file on close; an existing file is refused. */
    @Implementation
    protected fun openFileOutput(): FileOutputStream {
        if (file.exists()) throw java.io.IOException("output file already exists, please use a new file: ${file.name}")
        val key = keyFor(context, alias)
        val target = file
        return object : FileOutputStream(target) {
            private val plain = ByteArrayOutputStream()
            private var closed = false
            override fun write(b: Int) = plain.write(b)
            override fun write(b: ByteArray, off: Int, len: Int) = plain.write(b, off, len)
            override fun write(b: ByteArray) = plain.write(b, 0, b.size)
            override fun close() {
                if (closed) return
                closed = true
                val nonce = ByteArray(NONCE_SIZE).also { SecureRandom().nextBytes(it) }
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, nonce))
                cipher.updateAAD(target.name.toByteArray())
                super.write(nonce, 0, nonce.size)
                val sealed = cipher.doFinal(plain.toByteArray())
                super.write(sealed, 0, sealed.size)
                super.close()
            }
        }
    }

    /** Decrypts the whole file (checking its tag) and reads from the plaintext. */
    @Implementation
    protected fun openFileInput(): FileInputStream {
        val all = file.readBytes()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, keyFor(context, alias), GCMParameterSpec(128, all, 0, NONCE_SIZE))
        cipher.updateAAD(file.name.toByteArray())
        val plain = ByteArrayInputStream(cipher.doFinal(all, NONCE_SIZE, all.size - NONCE_SIZE))
        return object : FileInputStream(file) {
            override fun read(): Int = plain.read()
            override fun read(b: ByteArray, off: Int, len: Int): Int = plain.read(b, off, len)
            override fun read(b: ByteArray): Int = plain.read(b, 0, b.size)
            override fun skip(n: Long): Long = plain.skip(n)
            override fun available(): Int = plain.available()
        }
    }
}
