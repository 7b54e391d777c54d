/*
 * Supplies an ExpandableListView with reference lists of voice commands. The constructor picks
 * groups from the mode string and loads each group's phrases from string-array resources. The
 * adapter overrides then serve group titles and phrases by position. The ordered title list fixes
 * the group order, and the map keyed by those same titles holds the phrases, so every lookup goes
 * from position to title to list.
 */
package org.dalrono.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.dalrono.R;

public class VoiceCommandsAdapter extends BaseExpandableListAdapter {

    private Context context;

    /**
     * Group titles in display order. Every entry is also a key in expandableListDetail, which
     * getChildrenCount and getChild rely on.
     */
    private List<String> expandableListTitle;
    /**
     * Maps each title to its phrases. HashMap ordering doesn't matter here, because positions are
     * always resolved through expandableListTitle.
     */
    private HashMap<String, List<String>> expandableListDetail;

    public VoiceCommandsAdapter(Context context, String mode) {
        this.context = context;

        expandableListTitle = new ArrayList<>();
        expandableListDetail = new HashMap<>();

        // The check upper-cases the mode, so "Inspection Mode" and "inspection mode" both give the
        // nine inspection groups. Any other mode yields only the single Honey group, and a null
        // mode throws NullPointerException here.
        if(mode.toUpperCase().equals("INSPECTION MODE")) {
            expandableListTitle.add("Population");
            // Each array is copied into an ArrayList, so a group holds its own resizable list
            // rather than the fixed-size view that Arrays.asList returns.
            expandableListDetail.put("Population", new ArrayList<>(Arrays.asList(this.context.getResources().getStringArray(R.array.population_commands))));

            expandableListTitle.add("Frames");
            expandableListDetail.put("Frames", new ArrayList<>(Arrays.asList(this.context.getResources().getStringArray(R.array.frames))));

            expandableListTitle.add("Pollen");
            expandableListDetail.put("Pollen", new ArrayList<>(Arrays.asList(this.context.getResources().getStringArray(R.array.pollen))));

            expandableListTitle.add("Nectar");
            expandableListDetail.put("Nectar", new ArrayList<>(Arrays.asList(this.context.getResources().getStringArray(R.array.nectar))));

            expandableListTitle.add("Egg");
            expandableListDetail.put("Egg", new ArrayList<>(Arrays.asList(this.context.getResources().getStringArray(R.array.egg))));

            expandableListTitle.add("Closed Brood");
            expandableListDetail.put("Closed Brood", new ArrayList<>(Arrays.asList(this.context.getResources().getStringArray(R.array.closed_brood))));

            expandableListTitle.add("Queen's Age");
            expandableListDetail.put("Queen's Age", new ArrayList<>(Arrays.asList(this.context.getResources().getStringArray(R.array.queen_age))));

            expandableListTitle.add("Queen's Condition");
            expandableListDetail.put("Queen's Condition", new ArrayList<>(Arrays.asList(this.context.getResources().getStringArray(R.array.queen_condition))));

            expandableListTitle.add("Diseases");
            expandableListDetail.put("Diseases", new ArrayList<>(Arrays.asList(this.context.getResources().getStringArray(R.array.diseases))));
        } else {
            expandableListTitle.add("Honey");
            expandableListDetail.put("Honey", new ArrayList<>(Arrays.asList(this.context.getResources().getStringArray(R.array.honey))));
        }
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Resolves position to title, then title to phrase list. For example, position 0 in
        // inspection mode gives the length of the population_commands array. An out-of-range
        // position throws IndexOutOfBoundsException from the title list.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).get(expandedListPosition);
    }

    @Override
    public long getGroupId(int listPosition) {
        // Ids are plain positions; because hasStableIds returns false, the list doesn't treat them
        // as permanently tied to an item.
        return listPosition;
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        // A recycled row passed in by the list is reused, and command_group is inflated only when
        // none is given. The text is always rebound, so a reused view never keeps an old title.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.command_group, null);
        }
        TextView listTitleTextView = convertView
                .findViewById(R.id.listTitle);
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String expandedListText = (String) getChild(listPosition, expandedListPosition);
        // Same recycling pattern as group rows, using command_item and rebinding the phrase every
        // time.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.command_item, null);
        }
        TextView expandedListTextView = convertView
                .findViewById(R.id.expandedListItem);
        expandedListTextView.setText(expandedListText);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Returning false for every child means no command row can be selected or clicked.
        return false;
    }
}
