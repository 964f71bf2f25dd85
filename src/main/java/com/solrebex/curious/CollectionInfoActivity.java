/*
 * Shows one collection passed in the launching intent under the key COLLECTION_OBJECT. Picasso
 * loads the collection's image, its description is rendered from HTML and its title fills the
 * title view. The toolbar's up arrow behaves like the back button.
 */
package com.solrebex.curious;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrebex.curious.pojo.Collection;

public class CollectionInfoActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_info);
        // The launching intent must carry a serializable Collection under this key, because the
        // getters below assume one is present.
        Collection collection = (Collection)getIntent().getSerializableExtra("COLLECTION_OBJECT");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img = (ImageView)findViewById(R.id.collection_img);
        TextView tv = (TextView)findViewById(R.id.collection_info);
        TextView title = (TextView)findViewById(R.id.collection_title);
        Picasso.with(getApplicationContext()).load(collection.getImage_url()).into(img);
        tv.setText(Html.fromHtml(collection.getDescription()));
        title.setText(collection.getTitle());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
