/*
 * Keeps a stack of navigation events and, for each event, uses the first node in the list whose
 * matcher accepts it, calling that node's navigateTo or navigateFrom against the bound activity. A
 * new event is pushed, an event already on the stack unwinds back to itself, and action nodes run
 * without touching the stack. bind re-enters the top node and unbind leaves it, so the stack
 * outlives any one activity. navigateBack pops the top and re-enters the new top, or finishes the
 * activity once the stack is empty.
 */
package io.gallero.sdk.ui.utils.navigator;

import android.app.Activity;

import fj.F;
import fj.data.List;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public class NodeNavigator<A extends Activity> extends ActivityBindingNavigator {

    private final List<NavigationNode<A>> nodes;
    /**
     * asLifoQueue turns the queue into a stack: add pushes, while peek and poll read the most
     * recently added event.
     */
    private final Queue<Object> history = Collections.asLifoQueue(new LinkedList<>());

    public NodeNavigator(List<NavigationNode<A>> nodes) {
        this.nodes = nodes;
    }

    public boolean navigateBack() {
        if (!history.isEmpty()) {
            Object topEvent = this.history.poll();

            NavigationNode<A> topNode = this.nodeForEvent(topEvent);

            // If the node intercepts the press, its event is pushed back and true is still
            // returned, so back is consumed without leaving the node.
            if (topNode.interceptBackNavigation(this.getActivity())) {
                history.add(topEvent);
            } else {
                topNode.navigateFrom(this.getActivity(), topEvent);

                if (!history.isEmpty()) {
                    Object nextTopEvent = history.peek();
                    nodeForEvent(nextTopEvent).navigateTo(getActivity(), nextTopEvent);
                } else {
                    getActivity().finish();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void navigate(Activity activity, Object event) {
        // Navigating to the event that is already on top does nothing.
        if (event.equals(this.history.peek()))
            return;
        // With no activity, the event is only recorded; bind enters it later through
        // navigateToTopNode.
        if (activity == null) {
            this.history.add(event);
            return;
        }
        NavigationNode<A> newNode = nodeForEvent(event);
        if (newNode.isActionNode()){
            newNode.navigateTo(this.getActivity(), event);
        } else if (this.history.contains(event)) {
            this.navigateToNodeInHistory(event);
        } else {
            this.navigateToNewNode(event, newNode);
        }
    }

    private void navigateToNewNode(Object event, NavigationNode<A> newNode) {
        this.navigateFromTopNode();
        newNode.navigateTo(getActivity(), event);
        this.history.add(event);
    }

    private void navigateToNodeInHistory(Object event) {
        // Pops and leaves each newer node until the event is on top. For example, with stack A, B,
        // C and event A, this leaves C, then B, then re-enters A; A is not pushed a second time.
        while (!event.equals(this.history.peek())) {
            Object topEvent = this.history.poll();
            this.nodeForEvent(topEvent).navigateFrom(this.getActivity(), topEvent);
        }
        this.nodeForEvent(event).navigateTo(this.getActivity(), event);
    }

    @Override
    public void bind(Activity activity) {
        super.bind(activity);
        this.navigateToTopNode();
    }

    @Override
    public void unbind() {
        // This guard keeps an unbind that comes before bind, or a repeated unbind, from calling
        // navigateFrom without an activity.
        if (this.getActivity() == null) return;
        this.navigateFromTopNode();
        super.unbind();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected A getActivity() {
        return (A) super.getActivity();
    }

    private void navigateToTopNode() {
        if (!this.history.isEmpty()) {
            Object topEvent = this.history.peek();
            this.nodeForEvent(topEvent).navigateTo(this.getActivity(), topEvent);
        }
    }

    private void navigateFromTopNode() {
        if (!this.history.isEmpty()) {
            Object topEvent = this.history.peek();
            this.nodeForEvent(topEvent).navigateFrom(this.getActivity(), topEvent);
        }
    }

    /**
     * The list order settles overlaps, because the first matching node wins; if no node matches,
     * valueE throws with this message.
     */
    private NavigationNode<A> nodeForEvent(final Object event) {
        return nodes
                .find(new F<NavigationNode<A>, Boolean>() {
                    @Override
                    public Boolean f(NavigationNode<A> node) {
                        return node.canHandleNavigationEvent(event);
                    }
                })
                .valueE("No node for event: " + event);
    }

    public interface NavigationNode<A extends Activity> {

        void navigateTo(A activity, Object data);

        void navigateFrom(A activity, Object data);

        boolean interceptBackNavigation(A activity);

        boolean isActionNode();

        boolean canHandleNavigationEvent(Object event);
    }
}
