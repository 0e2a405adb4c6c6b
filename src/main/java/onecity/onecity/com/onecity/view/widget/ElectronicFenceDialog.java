/*
 * Notice dialog in the shared tip_dialog style whose only control is a button that dismisses it.
 */
package onecity.onecity.com.onecity.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import onecity.onecity.com.onecity.R;

public class ElectronicFenceDialog extends Dialog implements View.OnClickListener {

    Button btnOk;
    /**
     * The layout is set in onCreate, when the dialog is first shown, so btnOk is null before then.
     */
    public ElectronicFenceDialog(Context context) {
        super(context, R.style.tip_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electronic_fence_dialog);
        initView();
        initEvent();
    }

    private void initView() {
        btnOk=(Button) findViewById(R.id.elec_fence_btn);
    }

    private void initEvent() {
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the fence button is wired to this listener, so any other view id is ignored.
        switch (view.getId()){
            case R.id.elec_fence_btn:
                dismiss();
                break;
        }
    }
}
