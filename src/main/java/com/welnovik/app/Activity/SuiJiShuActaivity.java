/*
 * Draws five distinct random integers from 1 to 10 on each tap of the suijibt button and shows
 * them space-separated in one text view; the picks live in five fields that getints checks for
 * repeats.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnovik.app.R;

import java.util.Random;

public class SuiJiShuActaivity extends BaseActivity implements View.OnClickListener {
    /**
     * Slots for the draw, refilled in order on each tap; the starting 0 never collides because
     * getints yields only 1 to 10.
     */
    int suijiint1=0;
    int suijiint2=0;
    int suijiint3=0;
    int suijiint4=0;
    int suijiint5=0;
    TextView suijitextV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suijishu_activity);
        setTitle("随机数");
        inintView();
    }

    private void inintView (){
        findViewById(R.id.suijibt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int suijiint = 0;
                String text="";
                for (int i = 0;i<5;i++){
                    suijiint= getints();
                    // Each slot is overwritten right after its pick, so the first picks of a tap
                    // also avoid the previous tap's values still in later slots; at most five
                    // values are barred, so the retry in getints always has five or more numbers
                    // to land on.
                    if(i==0){
                        suijiint1 = suijiint;
                    }
                    if(i==1){
                        suijiint2 = suijiint;
                    }
                    if(i==2){
                        suijiint3 = suijiint;
                    }
                    if(i==3){
                        suijiint4 = suijiint;
                    }
                    if(i==4){
                        suijiint5 = suijiint;
                    }

                   text+= suijiint+"  ";

                }
                suijitextV.setText(text);

            }
        });
        suijitextV= findViewById(R.id.suijitext);
    }

    // Random number from 1 to 10 that differs from the five stored values
    private int getints () {
         int i = new Random().nextInt(10);
         i++;
        if(i== suijiint1||i== suijiint2||i== suijiint3||i== suijiint4||i== suijiint5){
         return  getints();
        }
        return  i;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
