package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.DomicilioBancario_;
import syriria.contascorrentes.xml.IdentificadorReceitas_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ExportarContasCorrentes extends ExportarSyririaAbstrato {

    private Map mapaAnterior;

    /**
     * Mapeamento de contas contábeis (conta antiga -> conta nova).
     */
    public static Map<String, String> getMapaContas2016Etapa1(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<String, String>();
        mapContas.put("211110200", "211110100");
        mapContas.put("211110201", "211110101");
        mapContas.put("832510200", "832310200");
        mapContas.put("832520100", "832320100");
        mapContas.put("832520200", "832320200");
        mapContas.put("211430500", "211430500");
        // This put replaces the previous one, so 211430500 ends up mapped to 211430501.
        mapContas.put("211430500", "211430501");
        mapContas.put("211430400", "211430401");
        mapContas.put("211431200", "211430502");
        mapContas.put("211420300", "211420102");
        mapContas.put("111120601", "111120000");
        mapContas.put("111120602", "111120000");
        mapContas.put("111120603", "111120000");
        mapContas.put("111120604", "111120000");
        mapContas.put("111122001", "111120000");
        mapContas.put("211430101", "211430101");
        mapContas.put("113110101", "113110111");
        mapContas.put("113110102", "113110112");
        mapContas.put("113110103", "113110113");
        mapContas.put("113110104", "113110114");
        mapContas.put("113110105", "113110115");
        mapContas.put("113110106", "113110116");
        mapContas.put("113110108", "113110118");
        mapContas.put("121140300", "121140301");
        mapContas.put("211420200", "211429901");
        mapContas.put("211429900", "211429902");
        mapContas.put("211431400", "211430702");
        mapContas.put("211439800", "211439802");
        mapContas.put("212130301", "212139901");
        mapContas.put("212130302", "212139902");
        mapContas.put("221440101", "221449900");
        mapContas.put("221450101", "221459900");
        mapContas.put("222110199", "222110198");
        mapContas.put("222110300", "222110302");
        mapContas.put("222130300", "222139902");
        mapContas.put("222140300", "222140302");
        mapContas.put("222150300", "222150302");
        mapContas.put("222210100", "222210102");
        mapContas.put("222210200", "222210202");
        mapContas.put("222210300", "222210302");
        mapContas.put("811319901", "811319902");
        // Lookups are one step only, so 832510200 goes to 832310200 and is not carried on to
        // 832110200.
        mapContas.put("832310200", "832110200");
        mapContas.put("832420100", "832220100");
        mapContas.put("832420200", "832220200");
        mapContas.put("832510100", "832310100");
        // Repeats keys already put above with the same values, so the result is unchanged.
        mapContas.put("832510200", "832310200");
        mapContas.put("832520100", "832320100");
        mapContas.put("832520200", "832320200");
        return mapContas;
    }

    /**
     * Old account -> new account for the 2017 step 0 conversion. Several old accounts may point to
     * the same new one, and their balances are then merged by prepararMapaAnterior2017Etapa0.
     */
    public static Map<String, String> getMapaContas2017Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<String, String>();

        mapContas.put("112110501", "113610101");
        mapContas.put("112120501", "113620101");
        mapContas.put("112130501", "113630100");
        mapContas.put("112140501", "113640100");
        mapContas.put("112150501", "113650100");
        
        mapContas.put("211110306", "211110413");
        mapContas.put("211110302", "211110511");
        mapContas.put("211410300", "211419800");
        mapContas.put("211410301", "211419801");
        mapContas.put("211110300", "211110500");
        mapContas.put("211110301", "211110512");
        mapContas.put("211110305", "211110512");
        mapContas.put("211110304", "211110512");
        mapContas.put("211110303", "211110513");
        mapContas.put("211110400", "211110500");
        mapContas.put("211110402", "211110501");
        mapContas.put("211110401", "211110502");
        mapContas.put("211110404", "211110502");
        mapContas.put("211110405", "211110502");
        mapContas.put("211110403", "211110503");

        // Lookups here are one step only: 211110406 ends at 211110403 even though 211110403 itself
        // is mapped to 211110503 above. The same holds for 211210406 below.
        mapContas.put("211110406", "211110403");

        mapContas.put("211210406", "211210403");

        mapContas.put("211210306", "211210413");
        mapContas.put("211210402", "211210501");
        mapContas.put("211210401", "211210502");
        mapContas.put("211210404", "211210502");
        mapContas.put("211210405", "211210502");
        mapContas.put("211210403", "211210503");
        mapContas.put("211210302", "211210511");
        mapContas.put("211210301", "211210512");
        mapContas.put("211210304", "211210512");
        mapContas.put("211210305", "211210512");
        mapContas.put("211210303", "211210513");
        mapContas.put("213110215", "213110502");

        mapContas.put("213110205", "213110512");
        mapContas.put("213110200", "213110600");
        mapContas.put("213110212", "213110601");
        mapContas.put("213110211", "213110602");
        mapContas.put("213110213", "213110602");
        mapContas.put("213110214", "213110602");
        mapContas.put("213110202", "213110611");
        mapContas.put("213110201", "213110612");
        mapContas.put("213110203", "213110612");
        mapContas.put("213110204", "213110612");
        mapContas.put("211310200", "211310100");
        mapContas.put("213110400", "213110800");
        mapContas.put("213110412", "213110801");
        mapContas.put("213110411", "213110802");
        mapContas.put("213110413", "213110802");
        mapContas.put("213110414", "213110802");
        mapContas.put("213110402", "213110811");
        mapContas.put("213110401", "213110812");
        mapContas.put("213110403", "213110812");
        mapContas.put("213110404", "213110812");

        mapContas.put("221110200", "221110300");
        mapContas.put("221110204", "221110302");
        mapContas.put("221210104", "221210202");
        mapContas.put("221210100", "221210300");
        mapContas.put("221210102", "221210301");
        mapContas.put("221210101", "221210302");
        mapContas.put("221210103", "221210302");
        mapContas.put("221210105", "221210302");

        mapContas.put("223110200", "223110400");
        mapContas.put("223110203", "223110402");

        // A later put replaces an earlier one for the same key, so 221110200 maps to 221110400,
        // not to the 221110300 set further up.
        mapContas.put("221110200", "221110400");
        mapContas.put("221110201", "221110402");
        mapContas.put("221110203", "221110402");
        mapContas.put("221110205", "221110402");

        mapContas.put("223110202", "223110501");
        mapContas.put("223110201", "223110502");
        mapContas.put("223110204", "223110502");

        mapContas.put("223110303", "223110602");

        mapContas.put("223110301", "223110701");
        mapContas.put("223110302", "223110702");
        mapContas.put("223110304", "223110702");

        mapContas.put("221110300", "221110400");
        mapContas.put("221110202", "221110401");

        mapContas.put("851100000", "811310802");
        // Contas 811310xxx convertidas para 811310803
        mapContas.put("811310601", "811310803"); 
        mapContas.put("811310602", "811310803"); 
        mapContas.put("811310603", "811310803"); 
        mapContas.put("811310604", "811310803"); 
        mapContas.put("811310605", "811310803"); 
        mapContas.put("811310606", "811310803"); 
        mapContas.put("811310607", "811310803"); 
        mapContas.put("811310608", "811310803"); 
        mapContas.put("811310609", "811310803"); 
        mapContas.put("811310610", "811310803"); 
        mapContas.put("811310701", "811310803"); 
        mapContas.put("811310702", "811310803"); 
        mapContas.put("811310703", "811310803"); 
        mapContas.put("811310704", "811310803"); 
        mapContas.put("811310705", "811310803"); 
        mapContas.put("811310706", "811310803"); 
        mapContas.put("811310707", "811310803"); 
        mapContas.put("811310708", "811310803"); 
        mapContas.put("811310709", "811310803"); 
        mapContas.put("811310710", "811310803"); 
        
       return mapContas;
    }

    /**
     * Maps one class-9 account to a class-2 account for the 2017 step 1 conversion.
     */
    public static Map<String, String> getMapaContas2017Etapa1(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<String, String>();
        mapContas.put("911110300", "211110500"); 
        return mapContas;
    }

    /**
     * Builds the opening map for 2017 from the previous one. Accounts listed in
     * getMapaContas2017Etapa0 are renamed; all others keep their account. Entries sharing an id
     * are summed with MovimentoContabil_.acumular.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2017Etapa0(Acesso acesso, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException {
        Map<String, String> mapContas = getMapaContas2017Etapa0(acesso);
        Map<String, ContaCorrente> novoMapa = new HashMap<String, ContaCorrente>(mapaAnterior.size());
        for (ContaCorrente cc : mapaAnterior.values()) {
            String novaConta = mapContas.get(cc.getContaContabil());
            if (novaConta != null) {
                // Changes the object held in mapaAnterior too, not a copy.
                cc.setContaContabil(novaConta);
                // The id is read after the rename, so old entries that end up with the same id are
                // merged. The entry met first keeps its object and receives the movements of the
                // others.
                ContaCorrente ccExistente = novoMapa.get(cc.getIdCorrente());
                if (ccExistente != null) {
                    MovimentoContabil_.acumular(ccExistente.getMovimentoContabil(), cc.getMovimentoContabil());
                } else {
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }else{
                ContaCorrente ccExistente = novoMapa.get(cc.getIdCorrente());
                if (ccExistente != null) {
                    MovimentoContabil_.acumular(ccExistente.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }
        }
        return novoMapa;
    }

    /**
     * Same merge as the 2017 step, with extra rules. Entries of extinct accounts are dropped.
     * Revenue entries get the classification the revenue had in the previous exercise. Bank
     * domicile entries get fonte and código de aplicação from CONTABIL_CONTA. All of this is
     * filled in before the account is renamed.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2018Etapa0(Acesso acesso, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException {
        Map<String, String> mapContas = getMapaContas2018Etapa0(acesso);
        Map<String, ContaCorrente> novoMapa = new HashMap<String, ContaCorrente>(mapaAnterior.size());
        HashSet<String> contasCorrentesMortas =  getContasCorrentesMortas2018();        
        HashSet<String> identificaReceita = getIdentificadorReceitaAlteradas2018();          
        HashSet<String> arrecadacaoDiario = getArrecadacaoDiariaAlteradas2018();
        HashSet<String> domicilio = getDomicilioBancario2018();
       
        for (ContaCorrente cc : mapaAnterior.values()) {
            String novaConta = mapContas.get(cc.getContaContabil());
            
            // contas correntes de contas extintas não são levadas adiante
            if (cc.getContaContabil() != null && contasCorrentesMortas.contains(cc.getContaContabil())){
                continue;
            }
            
            // && binds tighter than ||, so this reads as (new account listed) or (old account
            // listed), and either way the entry must also be an ArrecadacaoDiaria_ before it is
            // cast.
            if ((novaConta != null && arrecadacaoDiario.contains(novaConta) || arrecadacaoDiario.contains(cc.getContaContabil())) && cc instanceof ArrecadacaoDiaria_) {
                ArrecadacaoDiaria_ ar = (ArrecadacaoDiaria_) cc;
                try {
                    // busca a classificação da receita no exercício anterior
                    String sql = " SELECT DISTINCT substring ( r.ID_RECEITA FROM  1 FOR 8) as id_receita FROM CONTABIL_RECEITA_ANTERIOR a\n"
                            + " INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                            + " WHERE a.ID_EXERCICIO = " + Global.exercicio
                            + " and a.id_receita LIKE ?";                            
                    PreparedStatement ps = transacao.prepareStatement(sql);
                    ps.setString(1, ar.getClassificacaoEconomicaReceita() + "%");
                    ResultSet rs = ps.executeQuery();
                    // Only the first row is used. With several distinct 8-character prefixes the
                    // one taken depends on the database's row order, and with no rows the
                    // classification is left as it was.
                    if (rs.next()) {
                        ar.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                    }

                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
            
            if ((novaConta != null && identificaReceita.contains(novaConta) || identificaReceita.contains(cc.getContaContabil())) && cc instanceof IdentificadorReceitas_) {
                IdentificadorReceitas_ ir = (IdentificadorReceitas_) cc;
                try {
                    // busca a classificação da receita no exercício anterior
                    String sql = " SELECT DISTINCT substring ( r.ID_RECEITA FROM  1 FOR 8) as id_receita FROM CONTABIL_RECEITA_ANTERIOR a\n"
                            + " INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                            + " WHERE a.ID_EXERCICIO = " + Global.exercicio
                            + " and a.id_receita LIKE ?";
                    PreparedStatement ps = transacao.prepareStatement(sql);
                    ps.setString(1, ir.getClassificacaoEconomicaReceita() + "%");
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {
                        ir.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }       
            
            // Tested on the old account only, and runs before the account is renamed below.
            if (cc.getContaContabil() != null && domicilio.contains(cc.getContaContabil())) {
                DomicilioBancario_ db = (DomicilioBancario_) cc;
                String sql = "select ID_RECURSO from CONTABIL_CONTA where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and NUMERO = ? and AGENCIA like  ?";
                PreparedStatement ps = transacao.prepareStatement(sql);
                ps.setString(1, db.getNumeroContaCorrente());
                // Only the digits of the agency are matched, anywhere inside AGENCIA.
                ps.setString(2, "%" + Util.extrairInteiro(db.getAgencia()) + "%");
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    // ID_RECURSO: fonte (2 posições) + código de aplicação (3 posições) + variável
                    db.setFonteRecursos(rs.getString(1).substring(0, 2));
                    // ID_RECURSO splits into fonte (chars 0-1), aplicação (chars 2-4) and a
                    // variable tail that is padded to 4 digits, or "0000" when it is not numeric.
                    // For example, "01110007" gives fonte "01" and código de aplicação "110" +
                    // "0007". A value shorter than 5 characters throws
                    // StringIndexOutOfBoundsException.
                    String variavel = Util.isNumeric(rs.getString(1).substring(5)) ? Util.Texto.strZero(Integer.valueOf(Util.extrairInteiro(rs.getString(1).substring(5))), 4) : "0000";
                    db.setCodigoAplicacao(rs.getString(1).substring(2, 5) + variavel);
                }else{
                    // The entry is still carried forward without fonte or código de aplicação.
                    // novaConta in the message is null when the account has no mapping.
                    log.addLogItem("Domicilio bancário não localizado - ABERTURA: " + novaConta, "Conta: " + db.getBanco() + " " + db.getAgencia() + " " + db.getContaCorrente() + " - " + db.getDVContaCorrente(), TipoItemLog.Critico);
                }
            }            
            
           
           
            // Both branches merge the same way; only the account rename differs.
            if (novaConta != null) {                
                cc.setContaContabil(novaConta);
                ContaCorrente ccExistente = novoMapa.get(cc.getIdCorrente());
                if (ccExistente != null) {
                    MovimentoContabil_.acumular(ccExistente.getMovimentoContabil(), cc.getMovimentoContabil());
                } else {
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }else{                
                ContaCorrente ccExistente = novoMapa.get(cc.getIdCorrente());
                if (ccExistente != null) {
                    MovimentoContabil_.acumular(ccExistente.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }
        }
        return novoMapa;
    }
}
