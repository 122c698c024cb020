/*
 * Draws each rule section as a title followed by a nested list of rules, each rule with a name and
 * its description lines. The sections list is held by reference, not copied, and a null list gives
 * an empty adapter. Every getView rebuilds the nested rule views from scratch, so reused rows
 * never carry rules from an earlier section.
 */
package com.velvetec.main.mvp.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.hotel.entity.RuleEntity;
import com.velvetec.main.mvp.hotel.entity.RuleSectionEntity;

import java.util.List;

/**
 * 入住规则/退订规则：每段一个标题，其下每条规则一个名称和若干说明
 */
public class RuleSectionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * This is null until setSections is called. It is the caller's own list, so changes made there
     * show on the next redraw.
     */
    private List<RuleSectionEntity> sections;

    public RuleSectionAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setSections(List<RuleSectionEntity> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getItem(int position) {
        // This has no null check: it throws if called before setSections.
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_rule_section, parent, false);
        }
        RuleSectionEntity section = sections.get(position);
        ((TextView) convertView.findViewById(R.id.tv_section)).setText(section.getSection());
        LinearLayout rulesLayout = (LinearLayout) convertView.findViewById(R.id.ll_rules);
        // A recycled convertView still holds the previous section's rule views. Without clearing,
        // the rules would pile up on each reuse.
        rulesLayout.removeAllViews();
        if (section.getRules() != null) {
            for (RuleEntity rule : section.getRules()) {
                View ruleView = inflater.inflate(R.layout.item_rule, rulesLayout, false);
                ((TextView) ruleView.findViewById(R.id.tv_rule_name)).setText(rule.getRuleName());
                StringBuilder items = new StringBuilder();
                if (rule.getItems() != null) {
                    for (String item : rule.getItems()) {
                        // A newline goes before every item but the first, so ["a", "b"] becomes
                        // "a\nb". Null or empty items leave the text empty.
                        items.append(items.length() == 0 ? "" : "\n").append(item);
                    }
                }
                ((TextView) ruleView.findViewById(R.id.tv_rule_items)).setText(items);
                rulesLayout.addView(ruleView);
            }
        }
        return convertView;
    }
}
