/*
 * Turns a list of LessonItem objects into grid cells, inflating the given layout only when the
 * grid passes no recycled cell. The adapter's item order decides lesson numbers, because the click
 * handler sends a cell's position as a decimal string under the LECCION_TIPO extra. The list order
 * must therefore match the order in which LessonActivity builds its lesson lists.
 */
package milazo.persian.on5;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The menu grid's adapter: one cell a lesson, its picture and name; tapping a cell opens that
 * lesson, whose number is the cell's position.
 */
public class CustomGridAdapter extends ArrayAdapter<LessonItem> {
    int layoutResourceId;

    public CustomGridAdapter(Context context, int layoutResourceId, ArrayList<LessonItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row already holds both child views, so only a null convertView needs
        // inflating. Passing false leaves the grid to attach the row itself.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        LessonItem item = getItem(position);
        ((TextView) row.findViewById(R.id.item_text)).setText(item.getTitle());
        ((ImageView) row.findViewById(R.id.item_image)).setImageBitmap(item.getImage());
        // The listener is set again on every call because a recycled row still carries the
        // listener, and so the position, of the cell it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LessonActivity.class);
                // Sent as a string because LessonActivity reads it with getStringExtra and parses
                // it. Position 17 is sent as "17".
                intent.putExtra("LECCION_TIPO", String.valueOf(position));
                getContext().startActivity(intent);
            }
        });
        return row;
    }
}
