package galsalio.com.fitnet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import galsalio.com.fitnet.adapters.NavDrawerAdapter;

/**
 * The launcher: the drawer's rows from nav_drawer_items, and the signed-in account's reviews as
 * the content. Rows 2 and 3 open HealthyFood and CreateBlog.
 */
public class MainActivity extends AppCompatActivity implements ReviewsFragment.OnFragmentInteractionListener {

    DrawerLayout drawer;
    RecyclerView drawer_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer_list = (RecyclerView) findViewById(R.id.drawer_list);
        drawer_list.setLayoutManager(new LinearLayoutManager(this));
        drawer_list.setAdapter(new NavDrawerAdapter(getResources().getStringArray(R.array.nav_drawer_items), this));
        drawer_list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRow(drawer_list.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new ReviewsFragment()).commit();
        }
    }

    void openRow(int position) {
        drawer.closeDrawers();
        if (position == 2) {
            startActivity(new Intent(this, HealthyFood.class));
        } else if (position == 3) {
            startActivity(new Intent(this, CreateBlog.class));
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
