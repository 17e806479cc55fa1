/*
 * Shows a list of product names and prices in cards, marking discounted items with a
 * struck-through regular price beside the discounted one. inflateRow creates each row and caches
 * the discount color from a string resource. bindHolder then fills a row from the item at that
 * position and tags the card with the item's product info, so the shared click listener can tell
 * which product was tapped. ProductPriceItem is the plain data holder for one row.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrator.androidclient.net.models.ProductsInfoResponse;
import com.calrator.androidstandaloneclient.R;

import java.util.ArrayList;

public class ProductPriceAdapter extends  RecyclerView.Adapter<ProductPriceAdapter.ProductPriceViewHolder> {
  private ArrayList<ProductPriceItem> items;
  private View.OnClickListener clickListener;
  /**
   * Parsed in inflateRow; RecyclerView creates a holder before binding it, so the color is set
   * before bindHolder reads it.
   */
  private int discountColor;

  @Override
  public ProductPriceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return inflateRow(viewGroup, viewType);
  }

  @Override
  public void onBindViewHolder(ProductPriceViewHolder holder, int position) {
    bindHolder(holder, position);
  }

  /**
   * The list is kept as the same object, so later changes the caller makes to it show once the
   * adapter is notified.
   */
  public ProductPriceAdapter(View.OnClickListener clickListener, ArrayList<ProductPriceItem> items) {
    this.items = items;
    this.clickListener = clickListener;
  }

  public static class ProductPriceViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    TextView priceView;
    CardView card;
    TextView discountView;

    ProductPriceViewHolder(View itemView) {
      super(itemView);
      nameView = (TextView) itemView.findViewById(R.id.item_price_product_tv_name);
      // As bindHolder sets them, discountView receives the price actually paid and priceView the
      // regular price, struck through when a discount exists.
      discountView = (TextView) itemView.findViewById(R.id.item_price_product_tv_normal_price);
      priceView = (TextView) itemView.findViewById(R.id.item_price_product_tv_discount_price);
      card = (CardView) itemView.findViewById(R.id.item_price_product_cv);
    }
  }

  public ProductPriceViewHolder inflateRow(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_product_info, parent, false);
    discountColor = Color.parseColor(view.getContext().getString(R.string.discount_price_color));
    return new ProductPriceViewHolder(view);
  }

  public void bindHolder(final ProductPriceViewHolder holder, final int position) {
    holder.nameView.setText(items.get(position).getName());
    holder.card.setOnClickListener(this.clickListener);
    // The tag carries the product info for the click listener, which receives only the card view.
    holder.card.setTag(items.get(position).getProductInfo());
    // A null discount price hides priceView. For example, price "10" with discount "8" shows "10"
    // struck through in the discount color and "8" in discountView, while price "10" alone shows
    // just "10" in discountView.
    int visiblePriceVisibilityValue = items.get(position).getDiscountPrice() == null ? View.GONE : View.VISIBLE;
    holder.priceView.setVisibility(visiblePriceVisibilityValue);

    if (items.get(position).getDiscountPrice() != null) {
      holder.priceView.setText(items.get(position).getPrice());
      holder.discountView.setText(items.get(position).getDiscountPrice());
      holder.priceView.setTextColor(discountColor);
      // The strike flag is added with OR so the other paint flags stay set.
      holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    } else {
      holder.discountView.setText(items.get(position).getPrice());
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }


  public static class ProductPriceItem {
    private String name;
    private String price;
    private String discountPrice;
    private ProductsInfoResponse.ProductInfo productInfo;

    public ProductPriceItem() {
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getPrice() {
      return price;
    }

    public void setPrice(String price) {
      this.price = price;
    }

    public String getDiscountPrice() {
      return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
      this.discountPrice = discountPrice;
    }

    public ProductsInfoResponse.ProductInfo getProductInfo() {
      return productInfo;
    }

    public void setProductInfo(ProductsInfoResponse.ProductInfo productInfo) {
      this.productInfo = productInfo;
    }
  }

}
