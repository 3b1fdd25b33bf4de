/*
 * Shows a given list of channels as a horizontal row of ChannelAdapter cards, with the item_offset
 * margin around each card. The list travels in the fragment's arguments as a Serializable, which
 * works because both ArrayList and ChannelItem are Serializable. The fragment manager restores
 * those arguments when it recreates the fragment, so the row can be rebuilt without the caller.
 */
package com.zenvilia.part;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavo.zenvilia.R;
import com.zenvilia.Cotil.ItemOffsetDecoration;
import com.zenvilia.adapter.ChannelAdapter;
import com.zenvilia.piece.ChannelItem;

import java.util.ArrayList;

public class RelatedFragment extends Fragment {

    private static final String ARG_RELATED = "related";

    /**
     * onCreateView reads the list from the arguments bundle, so the fragment has to be made
     * through this factory and not through the bare constructor.
     */
    public static RelatedFragment newInstance(ArrayList<ChannelItem> relatedList) {
        RelatedFragment fragment = new RelatedFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RELATED, relatedList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_related, container, false);
        // The cast is unchecked, hence the suppression; the bundle only ever holds what
        // newInstance put there.
        ArrayList<ChannelItem> mListItem = (ArrayList<ChannelItem>) getArguments().getSerializable(ARG_RELATED);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_related);
        recyclerView.setHasFixedSize(false);
        // Nested scrolling is off, so this row does not pass its scrolls on to a parent scrolling
        // view.
        recyclerView.setNestedScrollingEnabled(false);
        // Horizontal and not reversed: the first channel in the list is at the left end.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen.item_offset));
        recyclerView.setAdapter(new ChannelAdapter(getActivity(), mListItem));
        return rootView;
    }
}
