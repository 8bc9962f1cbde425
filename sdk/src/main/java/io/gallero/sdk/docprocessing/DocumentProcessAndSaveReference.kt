/*
 * Wraps a document's processAndSave as a function value that takes the action.
 */
package io.gallero.sdk.docprocessing

class DocumentProcessAndSaveReference(private val receiver: Document) : kotlin.Function1<kotlin.Function0<*>, Any?> {
  override fun invoke(action: kotlin.Function0<*>): kotlin.Any? {
    return receiver.processAndSave(action);
  }
}
