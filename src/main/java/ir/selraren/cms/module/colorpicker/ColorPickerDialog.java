/*
 * Shows a grid of colors in a dialog and hands the chosen entry to a callback. The static show
 * builds the dialog, attaches the listener and then displays it. onCreate fills the grid from
 * ColorSpinnerAdapter. A tap on a cell passes that cell's item to the listener and then dismisses
 * the dialog, while the cancel text dismisses it with no callback.
 */
package ir.selraren.cms.module.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import ir.dalrario.form.ResultCallback;
import ir.selraren.R;
import ir.selraren.cms.view.packages.ColorSpinnerAdapter;

public class ColorPickerDialog
    extends Dialog
    implements View.OnClickListener, AdapterView.OnItemClickListener {

  private ColorSpinnerAdapter adapter;
  private Context context;
  private ResultCallback<String> listener;

  public ColorPickerDialog(Context context, int themeResID) {
    super(context, themeResID);

    this.context = context;
  }

  public static void show(Context context, ResultCallback<String> listener) {
    ColorPickerDialog dialog = new ColorPickerDialog(context, R.style.DialogNoTitle);
    dialog.setListener(listener);
    dialog.show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_color_picker);

    // The adapter is created here rather than in the constructor, so it stays null until the
    // dialog is first shown.
    adapter = new ColorSpinnerAdapter(context);

    TextView txt_cancel = (TextView) findViewById(R.id.txt_dialog_event_color_cancel);
    GridView gridView = (GridView) findViewById(R.id.dialog_event_color_gridview);

    gridView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    gridView.setOnItemClickListener(this);

    txt_cancel.setOnClickListener(this);
  }

  public void setListener(ResultCallback<String> listener) {
    this.listener = listener;
  }

  @Override
  public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

    // With no listener set, the tap still closes the dialog, just without a result.
    if (adapter != null && listener != null) {
      listener.onValueChanged(adapter.getItem(position));
    }

    dismiss();
  }

  @Override
  public void onClick(View view) {

    switch (view.getId()) {
      case R.id.txt_dialog_event_color_cancel:
        dismiss();
        break;
      default:
        break;
    }
  }
}
