/*
 * Shows a list of strings in a ListView. A tap trims the tapped row's text, passes it with the
 * type code given at construction to the FreshDialogList listener, then closes the dialog.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.webshop.R;

import java.util.List;

public class DialogList extends Dialog {

    private List<String> list;
    private FreshDialogList freshDialogList;
    private int type;

    public interface FreshDialogList {
        /**
         * type lets one listener tell which list produced the choice.
         */
        void freshDialogList(String str, int type);
    }

    public DialogList(Context context, FreshDialogList freshDialogList, List<String> list, int type) {
        super(context, R.style.dialog);
        this.type = type;
        this.list = list;
        this.freshDialogList = freshDialogList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_text, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The text is read from the row's R.id.text view and trimmed, not taken from the
                // list.
                String str = ((TextView) view.findViewById(R.id.text)).getText().toString().trim();
                if (freshDialogList != null) {
                    freshDialogList.freshDialogList(str, type);
                }
                // Closes after every tap, even when no listener was given.
                dismiss();
            }
        });
    }
}
