package io.gallero.sdk.ui_v2.barcode.common;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation of FindAndPickUseCaseViewModel.processAction; its fields hold the state of that method between suspensions.
final class ProcessActionContinuation extends ContinuationImpl {
    /**
     * L$0 and L$1 hold processAction's locals across a suspension, and label records which
     * suspension point to resume at.
     */
    Object L$0;
    Object L$1;
    Object result;
    final FindAndPickUseCaseViewModel viewModel;
    int label;

    ProcessActionContinuation(FindAndPickUseCaseViewModel viewModel,
            Continuation<? super ProcessActionContinuation> completion) {
        super((Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the continuation as resumed so processAction picks up its saved state
        label |= Integer.MIN_VALUE;
        // processAction is re-entered with this continuation, so the null first argument is
        // ignored and the saved state is used instead.
        return viewModel.processAction(null, (Continuation) this);
    }
}
