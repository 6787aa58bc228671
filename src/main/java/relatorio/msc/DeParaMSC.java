/*
 * Reads the resource file line by line into a map from account code to MSC code.
 */
package relatorio.msc;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The de/para of the accounts of the plan to their codes in the 2019 MSC: read from the resource
 * /comum/msc/depara_2019.txt ("conta;conta_msc" a line). Accounts not listed keep their own code,
 * which is what the balance sheet prints when the map has no entry.
 */
public class DeParaMSC {

    public HashMap<String, String> getMapContaDePara2019() {
        HashMap<String, String> mapa = new HashMap<>();
        try (InputStream in = getClass().getResourceAsStream("/comum/msc/depara_2019.txt")) {
            // Without the resource the map is simply empty.
            if (in == null) {
                return mapa;
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String linha;
            while ((linha = r.readLine()) != null) {
                String[] c = linha.split(";");
                // Lines with fewer than two fields or an empty key are skipped; a repeated key
                // keeps the later line's value.
                if (c.length >= 2 && !c[0].trim().isEmpty()) {
                    mapa.put(c[0].trim(), c[1].trim());
                }
            }
        } catch (Exception e) {
            // A read error leaves the lines already read in the map.
            e.printStackTrace();
        }
        return mapa;
    }
}
