/*
 * Seeds the mood table with eighteen fixed labels numbered 1 to 18. A single call opens a
 * HumeurDAL, reads the highest stored id, inserts the list only if that id is missing or below 18,
 * and then closes the DAL.
 */
package dz.sense.molped.data;

import android.content.Context;

import dz.sense.molped.model.Humeur;

import java.util.ArrayList;

public class InsertData {

    /**
     * open must come before the lookup and inserts, and close after them.
     */
    public static void insertHumeurs(Context c) {

        /*****   HUMEUR   *****/

        ArrayList<Humeur> mylist = new ArrayList<Humeur>();
        Humeur hmr1 = new Humeur(1,"Fatigue");
        mylist.add(hmr1);
        Humeur hmr2 = new Humeur(2,"Stress");
        mylist.add(hmr2);
        Humeur hmr3 = new Humeur(3,"Troubles hormonaux");
        mylist.add(hmr3);
        Humeur hmr4 = new Humeur(4,"Règles abondantes");
        mylist.add(hmr4);
        Humeur hmr5 = new Humeur(5,"Règles irrégulières");
        mylist.add(hmr5);
        Humeur hmr6 = new Humeur(6,"Seins gonflés");
        mylist.add(hmr6);
        Humeur hmr7 = new Humeur(7,"Seins douloureux");
        mylist.add(hmr7);
        Humeur hmr8 = new Humeur(8,"Jambes lourdes");
        mylist.add(hmr8);
        Humeur hmr9 = new Humeur(9,"Dos douloureux");
        mylist.add(hmr9);
        Humeur hmr10 = new Humeur(10,"Courbatures");
        mylist.add(hmr10);
        Humeur hmr11 = new Humeur(11,"Douleurs extèmes");
        mylist.add(hmr11);
        Humeur hmr12 = new Humeur(12,"Irritabilité");
        mylist.add(hmr12);
        Humeur hmr13 = new Humeur(13,"Anxiété");
        mylist.add(hmr13);
        Humeur hmr14 = new Humeur(14,"Crampes menstruelles");
        mylist.add(hmr14);
        Humeur hmr15 = new Humeur(15,"Sautes d'humeur");
        mylist.add(hmr15);
        Humeur hmr16 = new Humeur(16,"Inflammation");
        mylist.add(hmr16);
        Humeur hmr17 = new Humeur(17,"Migraine");
        mylist.add(hmr17);
        Humeur hmr18 = new Humeur(18,"Douleurs");
        mylist.add(hmr18);

        // check if humeur is already inserted
        HumeurDAL humeurbdd = new HumeurDAL(c);
        humeurbdd.open();
        Humeur h = humeurbdd.selectLastOrder();
        // Example: an empty table gives null, so all 18 are inserted; a highest id of 18 skips
        // seeding. A highest id of 10 inserts the whole list again: ids 1 to 10 fail on the
        // primary key and return -1 without throwing, and only 11 to 18 are added.
        if (h == null || (hmr18.getId() > h.getId())) {
            for (Humeur hm : mylist) {
                humeurbdd.insert(hm);
            }
        }
        humeurbdd.close();
    }
}
