/*
 * Builds an identity map of the level-6 plan account codes of an exercise, read through
 * Global.gAcesso's connection; callers test membership by numeric code.
 */
package contabil.abertura;

import contabil.Global;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * De-para das contas contábeis do balancete anterior para o plano de contas do exercício: cada
 * conta de nível 6 do plano do exercício, pelo seu código numérico. Uma conta que o plano do
 * exercício não tem fica fora do mapa (não é levada para a abertura).
 */
public class MapaContas {

    public static HashMap<Integer, Integer> getMapa(int exercicio) {
        HashMap<Integer, Integer> mapa = new HashMap<Integer, Integer>();
        try (PreparedStatement ps = Global.gAcesso.getConexao().prepareStatement(
                "select ID_PLANO from CONTABIL_PLANO_CONTA where ID_EXERCICIO = ? and NIVEL = 6")) {
            ps.setInt(1, exercicio);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                try {
                    // Codes are trimmed and parsed. A non-numeric code, or one above
                    // Integer.MAX_VALUE such as 3000000000, throws NumberFormatException and is
                    // left out without failing the load.
                    Integer conta = Integer.valueOf(rs.getString(1).trim());
                    mapa.put(conta, conta);
                } catch (NumberFormatException ex) {
                    // código que não é numérico: não entra no mapa
                }
            }
        } catch (SQLException ex) {
            // SQL failures surface as an unchecked exception.
            throw new RuntimeException(ex);
        }
        return mapa;
    }
}
