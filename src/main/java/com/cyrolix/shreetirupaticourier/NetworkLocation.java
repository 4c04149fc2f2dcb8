/*
 * Shows a center's location on a map. onCreate splits the "Detail" extra from NetworkDetail into
 * display text, an address and an optional center name, then requests the map asynchronously.
 * onMapReady geocodes the address and, on a match, places a marker titled with the center name and
 * zooms to it.
 */
package com.cyrolix.shreetirupaticourier;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class NetworkLocation extends AppCompatActivity implements OnMapReadyCallback {
    TextView lbl;
    /**
     * strCenterName stays "" when Detail has no third part; String.split drops trailing empty
     * parts, so an empty franchisee name yields only two parts.
     */
    String strCenterName="",strAddress="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_network_location);
        lbl=(TextView)findViewById(R.id.lblNwLocation);

        SupportMapFragment mapFragment =(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // A missing extra, or one without "|", throws in this block, and the activity finishes
        // instead of showing an empty map.
        try {
            Intent intent=getIntent();

            lbl.setText(intent.getStringExtra("Detail").split("[|]")[0]);
            strAddress=intent.getStringExtra("Detail").split("[|]")[1];
            if( intent.getStringExtra("Detail").split("[|]").length==3)
            {strCenterName=intent.getStringExtra("Detail").split("[|]")[2];}
            mapFragment.getMapAsync(this);
        }
        catch (Exception e)
        {finish();}
    }



    public void onMapReady(GoogleMap googleMap){
        //Setting Marker On Google Map....
        LatLng latLng;
        MarkerOptions markerOptions;
        Geocoder coder;
        List<Address> addressList;

        try {
            coder = new Geocoder(this);
            // May throw an IOException
            addressList = coder.getFromLocationName(strAddress, 5);

            if (addressList.size() != 0) {
                Address address = addressList.get(0);
                latLng = new LatLng(address.getLatitude(), address.getLongitude());
                markerOptions = new MarkerOptions();
                markerOptions.position(latLng).title(strCenterName);
                googleMap.addMarker(markerOptions);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));}
        }
        catch (Exception ex) {ex.printStackTrace();}
    }
}
