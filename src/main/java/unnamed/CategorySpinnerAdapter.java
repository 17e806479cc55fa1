package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The last item is a hint: the drop-down leaves it out, while the spinner can still show it as the
 * selection (position getCount()).
 */
class CategorySpinnerAdapter extends ArrayAdapter<String> {

    CategorySpinnerAdapter(Context context, List<String> items, int resource) {
        super(context, resource, items);
    }

    @Override
    public int getCount() {
        return super.getCount() - 1;
    }
}
