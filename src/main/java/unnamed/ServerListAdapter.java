/*
 * Lists the VPN server countries as selectable cards with a flag, a name and a radio button.
 * buildItems turns the stored server list into CountryItems sorted by name and marks the one
 * matching the current server. bindCountry draws a row and installs a click listener that moves
 * the single selection to the tapped row, posts its country code as a sticky event and redraws all
 * rows. reload rebuilds the list from the stored servers.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.core.androidclient.util.VpnPreferences;
import com.core.androidclient.util.info.DeviceUtils;
import com.calrator.androidstandaloneclient.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.CountryViewHolder> {

  private ArrayList<CountryItem> items;

  /**
   * Ordered by name ignoring case, which is the order Collections.sort in buildItems produces.
   */
  public static class CountryItem implements Comparable {

    private Drawable flag;
    private String name;
    private String code;
    public boolean selected;

    @Override
    public int compareTo(Object another) {
      return compareName((CountryItem) another);
    }

    public CountryItem(CountryServer server, Context context) {
      code = server.getCountryCode();

      // getIdentifier returns 0 when no drawable has that name, so a code such as "de" looks up
      // ic_flag_new_de and a code with no matching drawable falls back to the unknown flag.
      final int resourceId = context.getResources().getIdentifier("ic_flag_new_" + server.getCountryCode(), "drawable", context.getPackageName());
      flag = ContextCompat.getDrawable(context,resourceId == 0 ? R.drawable.ic_flag_new_unknown : resourceId);
      name = DeviceUtils.getCountryName(context, server);
    }

    public boolean isSelected() {
      return selected;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }

    public String getName() {
      return name;
    }

    public String getCode() {
      return code;
    }

    public Drawable getFlag() {
      return flag;
    }

    @Override
    public String toString() {
      return name + "\n" + flag;
    }

    public int compareName(CountryItem country) {
      return name.compareToIgnoreCase(country.name);
    }

    @Override
    public boolean equals(Object o) {

      // Two items match when their codes are equal or their names are equal ignoring case; indexOf
      // in buildItems relies on this to find the current server among the sorted items.
      if (o != null && o instanceof CountryItem) {
        return (code != null && code.equals(((CountryItem) o).code)) || (name != null && name.equalsIgnoreCase(((CountryItem) o).name));
      }
      return false;
    }
  }


  @Override
  public ServerListAdapter.CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return inflateRow(viewGroup, viewType);
  }

  @Override
  public void onBindViewHolder(ServerListAdapter.CountryViewHolder holder, int position) {
    bindCountry(holder, position);
  }

  public ServerListAdapter(Context context) {
    this.items = buildItems(context);
  }

  private ArrayList<CountryItem> buildItems(Context context) {
    final List<CountryServer> vpnServers = VpnPreferences.getVpnServers(context);

    ArrayList<CountryItem> items = new ArrayList<>();
    for (CountryServer vpnServer : vpnServers) {
      items.add(new CountryItem(vpnServer, context));
    }
    Collections.sort(items);

    final CountryServer selectedCountry = VpnPreferences.getCurrentVpnServer(context);
    // A fresh CountryItem is built for the current server only to be found through equals; a null
    // current server or -1 from indexOf leaves every item unselected.
    int selectedCountryIndex = selectedCountry == null ? -1 : items.indexOf(new CountryItem(selectedCountry, context));
    if (selectedCountryIndex >= 0) {
      items.get(selectedCountryIndex).setSelected(true);
    }

    return items;
  }

  public static class CountryViewHolder extends RecyclerView.ViewHolder {

    ImageView flagView;
    TextView nameView;
    RadioButton radioButton;
    CardView card;

    CountryViewHolder(View itemView) {
      super(itemView);
      flagView = (ImageView) itemView.findViewById(R.id.servers_adapter_country_image);
      nameView = (TextView) itemView.findViewById(R.id.servers_adapter_country_name);
      radioButton = (RadioButton) itemView.findViewById(R.id.servers_adapter_country_rb);
      card = (CardView) itemView.findViewById(R.id.servers_adapter_row_card);
    }
  }

  public CountryViewHolder inflateRow(ViewGroup parent, int viewType) {

    return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_servers_adapter_row, parent, false));
  }

  public void bindCountry(final CountryViewHolder holder, final int position) {
    // The position is read once from the holder and captured by the click listener below, so a tap
    // selects the row this holder showed when it was bound.
    final int countryItemPos = holder.getAdapterPosition();

    holder.nameView.setText(items.get(countryItemPos).getName());
    holder.flagView.setImageDrawable(items.get(countryItemPos).getFlag());

    if (items.get(countryItemPos).isSelected()) {
      holder.radioButton.setChecked(true);
    } else {
      holder.radioButton.setChecked(false);
    }

    holder.card.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Clearing every item first keeps at most one selected, and notifyDataSetChanged
        // afterwards redraws all rows so the previously checked radio button is unchecked.
        for (int i = 0; i < items.size(); i++) {
          items.get(i).setSelected(false);
        }
        items.get(countryItemPos).setSelected(true);
        // Sticky, so ConnectionActivity, stopped under this screen, gets the chosen code when it
        // starts again.
        EventBus.getDefault().postSticky(new ValueHolder(items.get(countryItemPos).getCode()));
        ServerListAdapter.this.notifyDataSetChanged();
      }
    });

  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void reload(Context context) {
    // The old list is emptied, then a new one is built from the stored servers and marked with the
    // current server again.
    if (items != null) {
      items.clear();
    }

    items = buildItems(context);
    this.notifyDataSetChanged();
  }
}
