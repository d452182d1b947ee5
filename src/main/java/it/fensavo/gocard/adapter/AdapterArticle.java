/*
 * Displays a list of Article objects in a RecyclerView, one article_row per item, showing each
 * article's name and its price in euros. The adapter keeps the list reference it was given and
 * reads it on every bind, so changes to that list appear once the owner notifies the adapter.
 * getItem returns the article at a given adapter position.
 */
package it.fensavo.gocard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.fensavo.gocard.R;
import it.fensavo.gocard.model.Article;

import java.util.List;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class AdapterArticle extends RecyclerView.Adapter<AdapterArticle.MyViewHolder> {

    private       List<Article> articleList;
    private final OnItemClickListener listener;

    public AdapterArticle(List<Article> articleList, OnItemClickListener listener) {
        this.articleList = articleList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final Article article = articleList.get(position);

        holder.textArticle.setText(article.getName());
        // The price is formatted with two decimals in the default locale, so a price of 3.5 shows
        // as "+ € 3.50" or "+ € 3,50" depending on the device language.
        holder.textCost.setText("+ \u20AC " + String.format("%.2f", article.getPrice()));

    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }


    /**
     * The constructor takes a callback of this type and stores it in listener.
     */
    public interface OnItemClickListener {
        void onItemClick(Article item);
    }

    public Article getItem(int position) {
        return articleList.get(position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textArticle;
        private TextView textCost;
        private View do_delete;
        private ImageView image;
        private SwipeLayout swipe_layout;

        /**
         * Only the name and cost views are looked up; the remaining holder fields stay null.
         */
        public MyViewHolder(View view) {
            super(view);

            textArticle = (TextView) view.findViewById(R.id.text_article);
            textCost = (TextView) view.findViewById(R.id.text_cost);

        }
    }
}
