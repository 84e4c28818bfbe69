package app.photoedit.ui;

import android.content.DialogInterface;

public final class ChoiceDialogListener implements c.d.a.h.a_2 {
    public final c.h.a.g.c_2 controller;

    public ChoiceDialogListener(c.h.a.g.c_2 controller) {
        this.controller = controller;
    }

    @Override
    public void a(DialogInterface dialogInterface, int i, Integer[] colors) {
        c.h.a.g.c_2 controller = this.controller;
        // The chosen index i is stored first, because the calls below read it back.
        controller.c = i;
        controller.a.a(controller.b).b(this.controller.c);
        this.controller.a();
    }
}
