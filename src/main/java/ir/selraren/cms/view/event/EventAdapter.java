/*
 * Binds a fixed list of events to the event item layout through BindingListAdapter. A tap on a
 * row's root view is passed with the event to the click listener, if one was given.
 */
package ir.selraren.cms.view.event;

import android.view.View;

import ir.selraren.R;
import ir.selraren.cms.binding.EventItemBindingBase;
import ir.selraren.cms.model.Event;
import ir.selraren.cms.module.ui.recycler.BindingListAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;

import java.util.List;

public class EventAdapter extends BindingListAdapter<EventItemBindingBase, Event> {
    private static final String TAG = EventAdapter.class.getSimpleName();

    public EventAdapter(List<Event> items, OnItemClickListener<Event> listener) {
        super(items, R.layout.item_event, listener);
    }

    @Override
    public void bindItem(BindingListAdapter.ItemBindingHolder<EventItemBindingBase> holder,
                         Event item, OnItemClickListener<Event> listener) {
        EventItemBindingBase binding = holder.binding;
        binding.setEvent(item);
        // The listener is set again on each bind, so a recycled row always reports the event it
        // now shows.
        binding.getRoot().setOnClickListener(v -> dispatchClick(listener, item, v));
    }

    private static void dispatchClick(OnItemClickListener listener, Event event, View view) {
        // A null listener makes taps do nothing.
        if (listener != null) {
            listener.onClickItem(view, event);
        }
    }
}
