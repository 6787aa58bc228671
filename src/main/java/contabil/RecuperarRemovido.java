/*
 * Rebuilds CONTABIL_PLANO_CONTA rows from the "antes" XML snapshots kept in usuario_rotina for
 * that table, limited to operation code 2 within a fixed time window. Each snapshot's child fields
 * become the column list of a parameterised INSERT that is run on one shared transaction.
 */
package contabil;

import componente.Acesso;
import componente.Util;

import eddydata.xml.Campo;
import eddydata.xml.ParserBasico;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class RecuperarRemovido {
    public static void corrigir(Acesso acesso){
        String sql = "select antes from usuario_rotina where alvo = 'CONTABIL_PLANO_CONTA' and horario between '2010-01-15 00:00:00' and '2010-01-19 23:59:59' and operacao = 2";

        try {
            // Every insert shares this connection, and the finally block commits it, so rows
            // inserted before a failure are still kept.
            Connection c = acesso.novaTransacao();
            try {
                // Pega o ResultSet.
                ResultSet rs = c.createStatement().executeQuery(sql);

                while (rs.next()){
                    try {
                        // Transforma o xml em Campos.
                        Campo[] campos = ParserBasico.lerXml(rs.getString(1));
                        // The first parsed element's children are taken as the row's columns, in
                        // document order.
                        campos = campos[0].getFilhos();

                        StringBuffer sb = new StringBuffer("insert into CONTABIL_PLANO_CONTA (");
                        StringBuffer sb__ = new StringBuffer("(");

                        for (Campo campo : campos){
                            sb.append(campo.getNomeCampo() + ", ");
                            sb__.append("?, ");
                        }
                        // Removes the trailing ", " from both lists; fields A and B give "insert
                        // into CONTABIL_PLANO_CONTA (A, B) values (?, ?)".
                        sb.delete(sb.length() - 2, sb.length());
                        sb__.delete(sb__.length() - 2, sb__.length());
                        sb__.append(")");
                        sb.append(") values " + sb__.toString());
                        sql = sb.toString();

                        sb = null;
                        sb__ = null;

                        PreparedStatement ps = c.prepareStatement(sql);
                        boolean ignore = false;
                        for (int i=0; i < campos.length; i++){
                            // A snapshot with a null id_plano is skipped entirely, even though
                            // earlier parameters were already bound.
                            if (campos[i].getNomeCampo().equalsIgnoreCase("id_plano") && campos[i].getConteudo() == null){
                                ignore =true;
                                break;
                            }
                            ps.setString(i+1, campos[i].getConteudo());
                        }
                        if (!ignore)
                            ps.executeUpdate();

                    } catch (Exception ex){
                        // A failure on one snapshot is printed, and the loop goes on to the next
                        // log row.
                        ex.printStackTrace();
                    }
                    
                }

            } finally {
                c.commit();
                c.close();
            }
        } catch (Exception ex){Util.erro("Falha ao corrigir.", ex);}
    }
}
