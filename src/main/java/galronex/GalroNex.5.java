package galronex;

import componente.Util;

import contabil.Global;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import galronex.classes.ChavePrimaria;
import galronex.classes.Inconsistencia;
import galronex.classes.NaturezaDespesaDallelix;
import galronex.classes.NaturezaReceitaDallelix;

/**
 * Maps local expense, revenue and resource codes to their Dallelix equivalents. Codes that cannot
 * be mapped are collected in mapInconsistencias and logged to dlg.
 */
public class GalroNex {


    private List<NaturezaDespesaDallelix> mapNaturezaDespesa = new ArrayList<>();
    /**
     * Accumulates every failed mapping. Only retornarNRDallelix checks for duplicates before
     * adding.
     */
    private List<Inconsistencia> mapInconsistencias = new ArrayList<>();
    private HashMap<String, String> mapReceitaDePara;
    private List<NaturezaReceitaDallelix> mapNaturezaReceita = new ArrayList<>();
    /**
     * c and dlg must be set before any lookup, since every method uses them without checking.
     */
    private Connection c;
    private DlgGalroNex dlg;

    /**
     * Retorna a natureza de despesa do plano de contas do Dallelix
     * correspondente à natureza informada
     *
     * @param natureza
     */
    private String retornarNDDallelix(String natureza) {
        NaturezaDespesaDallelix n = new NaturezaDespesaDallelix();
        n.setNatureza(natureza);
        // indexOf matches through the equals of NaturezaDespesaDallelix, so the lookup depends on
        // how that class compares naturezas.
        int index = mapNaturezaDespesa.indexOf(n);
        if (index == -1) {
            // Fallback order, from most to least specific. For 31901101 it tries 31901101, then
            // 31901199, then 31909900, then 31900000. natureza needs at least 6 characters.
            n.setNatureza(natureza.substring(0, 6) + "99");
            index = mapNaturezaDespesa.indexOf(n);
            if (index == -1) {
                n.setNatureza(natureza.substring(0, 4) + "9900");
                index = mapNaturezaDespesa.indexOf(n);
                if (index == -1) {
                    n.setNatureza(natureza.substring(0, 4) + "0000");
                    index = mapNaturezaDespesa.indexOf(n);
                    if (index == -1) {
                        Util.mensagemErro("Natureza da despesa não encontrada!");
                        dlg.setLogTabela("Inconsistência", "Natureza Despesa", natureza, "Natureza: " + natureza + ", NÃO encontrada no exercício corrente: " + Global.exercicio);
                    }
                }
            }
        }
        // If none of the four lookups matched, index is still -1, so get throws
        // IndexOutOfBoundsException. The natureza and message are printed before it is rethrown to
        // the caller.
        try {
            NaturezaDespesaDallelix nAux = mapNaturezaDespesa.get(index);
            return nAux.getNatureza();
        } catch (Exception e) {
            System.out.println(natureza);
            System.out.println(e.getMessage());
            throw e;
        }        
    }

    /**
     * Retorna a natureza de receita do Dallelix correspondente à natureza
     * informada, registrando inconsistência quando não houver correspondência
     *
     * @param natureza
     */
    private String retornarNRDallelix(String natureza) throws SQLException {

        String NR = natureza;

        // Only the first 8 characters are checked against the Dallelix list. If they are absent,
        // the de-para map is used when its value parses to an integer greater than zero. Otherwise
        // the original natureza is returned unchanged.
        if (!contemReceitaDallelix(natureza.substring(0, 8))) {
            // mapReceitaDePara has no initializer, so it must be assigned before this runs.
            if (mapReceitaDePara.get(natureza) != null && Util.extrairInteiro(mapReceitaDePara.get(natureza)) > 0) {
                NR = mapReceitaDePara.get(natureza);
            } else {
                String idRegReceitaSyriria = Util.extrairStr(getIdRegReceitaSyriria(natureza, Global.exercicio));
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(idRegReceitaSyriria + " - " + natureza);
                i.setTipo("RECEITA_SYRIRIA_DALLELIX");
                i.setTabela("CONTABIL_RECEITA_SYRIRIA_DALLELIX");
                i.getChaves().add(new ChavePrimaria("id_receita", natureza));
                // Only this path avoids duplicates. The same receita is logged and stored once, as
                // judged by the equals of Inconsistencia.
                if (mapInconsistencias.contains(i) == false) {
                    dlg.setLogTabela("Inconsistência", "Natureza Receita", natureza, "Natureza: " + natureza + ", NÃO encontrada no exercício corrente: " + Global.exercicio);
                    mapInconsistencias.add(i);
                }
            }
        }

        return NR;

    }

    private int getIdRegReceitaSyriria(String natureza, int ano) throws SQLException {
        int idRegReceita = 0;
        String sql = "select max(cr.id_regreceita) \n"
                + "from contabil_receita cr \n"
                + "where cr.id_exercicio = " + ano + " \n"
                + "and substring(cr.id_receita from 1 for 8) = ?";
        String naturezaPrefixo = natureza.substring(0, 8);

        try {
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, naturezaPrefixo);
            ResultSet rs = ps.executeQuery();
            // max always returns one row. When nothing matches it is SQL NULL, which getInt reads
            // as 0. A SQLException is logged and also gives 0.
            if (rs.next()) {
                idRegReceita = rs.getInt(1);
            }
        } catch (SQLException ex) {
            Logger.getLogger(GalroNex.class.getName()).log(Level.SEVERE, null, ex);
        }
        return idRegReceita;
    }

    private boolean contemReceitaDallelix(String receita) {
        boolean out = false;
        for (NaturezaReceitaDallelix rec : mapNaturezaReceita) {
            // Both sides are trimmed, so padding in stored codes does not block a match.
            if (rec.getNatureza().trim().equals(receita.trim())) {
                out = true;
                break;
            }
        }
        return out;
    }

    /**
     * Retornar fonte de recurso sicofi
     *
     * @param fonteReceita
     * @param id_aplicacao
     * @throws SQLException
     */
    private String retornarFonteRecursoAplicacao(String fonteReceita, String id_aplicacao) throws SQLException {

        // The LIKE pattern is the trimmed source plus the first three characters of the
        // application code. id_aplicacao needs at least 3 characters.
        String sql = "SELECT ID_RECURSO, FONTE_RECURSO_DALLELIX, NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO LIKE " + Util.quotarStr(fonteReceita.trim() + id_aplicacao.trim().substring(0, 3) + "%");

        try {

            ResultSet rs = c.createStatement().executeQuery(sql);

            while (rs.next()) {

                String idRecurso = rs.getString(1);
                // Drops the first two characters of ID_RECURSO before comparing with the
                // application code.
                String id_aplica_recurso = idRecurso.substring(2).trim();
                String id_aplica = "";
                // Rebuilds the code as the first three characters plus the numeric tail passed
                // through strZero with width 4. A non-numeric tail makes Integer.parseInt throw
                // NumberFormatException, which the SQLException handler does not catch.
                if (id_aplica_recurso != null && id_aplica_recurso.length() > 3 && id_aplica_recurso.substring(3).length() < 7) {
                    id_aplica = id_aplica_recurso.substring(0, 3) + Util.Texto.strZero(Integer.parseInt(id_aplica_recurso.substring(3)), 4);
                } else {
                    id_aplica = id_aplica_recurso;
                }

                // The first row that matches the application code decides the result. Later rows
                // are never read.
                if (id_aplica.equals(id_aplicacao) || id_aplica_recurso.equals(id_aplicacao) || id_aplica_recurso.startsWith(id_aplicacao)) {

                    String fonteRecursoSyriria = rs.getString(1);
                    String fonteRecurso = rs.getString(2);

                    if (fonteRecurso != null && fonteRecurso.isEmpty() == false) {

                        // An Syriria resource starting with 9 forces the Dallelix source to start
                        // with 2, for example 1500 becomes 2500.
                        if (fonteRecursoSyriria.substring(0, 1).equals("9")) {
                            fonteRecurso = "2" + fonteRecurso.substring(1);
                        } else if (Global.exercicio < 2019 && fonteRecurso.length() > 4) {
                            fonteRecurso = fonteRecurso.substring(0, 4);
                        }

                        return fonteRecurso.replace("'", "");
                    } else {

                        Inconsistencia i = new Inconsistencia();
                        i.setIdentificador(idRecurso + " - " + rs.getString(3));
                        i.setTipo("FONTE_RECURSO_DALLELIX");
                        i.setTabela("CONTABIL_RECURSO");
                        i.getChaves().add(new ChavePrimaria("ID_RECURSO", Util.parseSqlStr(idRecurso)));

                        mapInconsistencias.add(i);

                        return null;

                    }

                }

            }

            rs.close();
            dlg.setLogTabela("Inconsistência", "Recurso Aplicação", fonteReceita, "Código de Aplicação não encontrado: Recurso: " + fonteReceita + " - Aplicação: " + id_aplicacao + " ... Operação Abortada.");
            return null;

        } catch (SQLException ex) {
            dlg.setLogTabela("Inconsistência", "Fonte Recurso", "Falha Retorno", "Ocorreu um erro ao retornar fonte de recurso. Operação Abortada.");
            ex.printStackTrace();

        }

        return null;

    }

    /**
     * Retornar fonte de recurso sicofi
     *
     * @param orgao
     * @param id_despesa
     * @param acao
     * @param programa
     * @param ano
     * @throws SQLException
     */
    private String retornarFonteRecurso(String orgao, String id_despesa, String acao, String programa, Integer ano) throws SQLException {

        try {
            String sql = "select fd.FONTE_RECURSO_DALLELIX, D.ID_DESPESA, D.NOME, FD.ID_FICHA, FD.ID_APLICACAO from contabil_ficha_despesa fd\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = fd.ID_REGDESPESA\n"
                    + "inner join CONTABIL_UNIDADE u on u.ID_UNIDADE = fd.ID_UNIDADE and fd.ID_EXERCICIO = u.ID_EXERCICIO\n"
                    + "and u.ID_ORGAO = fd.ID_ORGAO\n"
                    + "where fd.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                    + "and fd.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and substring(d.ID_DESPESA from 1 for 6) = " + Util.quotarStr(id_despesa.substring(0, 6)) + "\n"
                    + "and fd.ID_PROJETO = " + Util.quotarStr(acao) + "\n"
                    + "and fd.ID_PROGRAMA = " + Util.quotarStr(programa) + " \n";

            try {
                ResultSet rs = c.createStatement().executeQuery(sql);

                // Sem ficha encontrada: no grupo 3190 tenta a natureza 319011, senão usa a fonte padrão
                if (rs.next() == false) {
                    if (id_despesa.substring(0, 4).equals("3190")
                            && id_despesa.substring(0, 6).equals("319011") == false) {
                        // The recursive call passes 319011, which fails the second test, so this
                        // retries at most once before falling to the default source.
                        return retornarFonteRecurso(orgao, "319011", acao, programa, ano);
                    } else {
                        // Defaults when no ficha exists: 1501 for the current exercise and 2001
                        // for any other year.
                        if (Objects.equals(ano, Global.exercicio)) {
                            return "1501";
                        } else {
                            return "2001";
                        }                    
                    }
                }

                // Null or empty sources are recorded as inconsistencies with the ficha as key, and
                // the method returns null.
                if (rs.getString(1) != null && !rs.getString(1).isEmpty()) {
                    String fonte_recurso = rs.getString(1);
                    if (Global.exercicio < 2019 && fonte_recurso.length() > 4) {
                        fonte_recurso = fonte_recurso.substring(0, 4);
                    }
                    // For a year other than the current exercise, the first digit becomes 2. This
                    // runs after the pre-2019 cut, so 15010001 in 2018 turns into 1501 and then
                    // 2501.
                    if (!Objects.equals(ano, Global.exercicio)) {
                        fonte_recurso = "2" + fonte_recurso.substring(1);
                    }
                    return fonte_recurso;
                } else {
                    Inconsistencia i = new Inconsistencia();
                    i.setIdentificador(rs.getString(4) + " - " + rs.getString(5) + " - " + rs.getString(2) + " - " + rs.getString(3) + " - " + Global.exercicio);
                    i.setTipo("FONTE_RECURSO_DALLELIX");
                    i.setTabela("CONTABIL_FICHA_DESPESA");
                    i.getChaves().add(new ChavePrimaria("ID_FICHA", rs.getString(4)));
                    i.getChaves().add(new ChavePrimaria("ID_ORGAO", Util.quotarStr(orgao)));
                    i.getChaves().add(new ChavePrimaria("ID_EXERCICIO", Global.exercicio + ""));

                    mapInconsistencias.add(i);
                }
                rs.close();

            } catch (SQLException ex) {
                dlg.setLogTabela("Inconsistência", "Fonte Recurso", "Falha Retorno", "Ocorreu um erro ao retornar fonte de recurso. Operação Abortada.");
                ex.printStackTrace();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;

    }

    /**
     * Retornar fonte de recurso sicofi
     *
     * @param orgao
     * @param banco
     * @param dv
     * @param conta
     * @throws SQLException
     */
    private String retornarFonteRecurso(String orgao, String banco, String dv, String conta) throws SQLException {

        String sql = "SELECT ID_CONTA FROM CONTABIL_CONTA CC\n"
                + "INNER JOIN CONTABIL_BANCO CB ON CB.ID_BANCO = CC.ID_BANCO\n"
                + "WHERE CB.COD_BANCO = " + banco + "\n"
                + "AND CC.DIGITO_CONTA = " + Util.quotarStr(dv) + "\n"
                + "AND CC.NUMERO = " + Util.quotarStr(conta);
        try {

            ResultSet rs = c.createStatement().executeQuery(sql);

            // The first query only checks that the account exists, so a missing account and a
            // missing source produce different log entries.
            if (rs.next()) {

                sql = "SELECT FONTE_RECURSO_DALLELIX, ID_CONTA FROM CONTABIL_CONTA CC\n"
                        + "INNER JOIN CONTABIL_BANCO CB ON CB.ID_BANCO = CC.ID_BANCO\n"
                        + "WHERE CB.COD_BANCO = " + banco + "\n"
                        + "AND CC.DIGITO_CONTA = " + Util.quotarStr(dv) + "\n"
                        + "AND CC.NUMERO = " + Util.quotarStr(conta);

                rs = c.createStatement().executeQuery(sql);

                if (rs.next()) {

                    // Only null counts as missing here. An empty source is returned as is.
                    if (rs.getString(1) != null) {
                        String fonte_recurso = rs.getString(1);
                        if (Global.exercicio < 2019 && fonte_recurso.length() > 4) {
                            fonte_recurso = fonte_recurso.substring(0, 4);
                        }
                        return fonte_recurso;
                    } else {
                        Inconsistencia i = new Inconsistencia();
                        i.setIdentificador("Banco: " + banco + ", CC: " + conta + "-" + dv);
                        i.setTipo("FONTE_RECURSO_DALLELIX");
                        i.setTabela("CONTABIL_CONTA");
                        i.getChaves().add(new ChavePrimaria("ID_CONTA", rs.getString(2)));
                        i.getChaves().add(new ChavePrimaria("ID_ORGAO", Util.quotarStr(orgao)));

                        mapInconsistencias.add(i);
                    }

                } else {
                    dlg.setLogTabela("Inconsistência", "Fonte Recurso", "Falha Retorno", "Ocorreu um erro ao retornar fonte de recurso. Banco: " + banco + " - DV: " + dv + " - Conta: " + conta + " - Órgão: " + orgao + " ... Operação Abortada.");
                }

            } else {
                dlg.setLogTabela("Inconsistência", "Conta Bancária", "Falha Retorno", "Ocorreu um erro ao retornar a conta bancária. Banco: " + banco + " - DV: " + dv + " - Conta: " + conta + " - Órgão: " + orgao + " ... Operação Abortada.");
            }

            rs.close();

        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar fonte de recurso");
            ex.printStackTrace();
        }

        return null;

    }

    /**
     * Retornar fonte de recurso sicofi
     *
     * @param orgao
     * @param id_receita
     * @throws SQLException
     */
    private String retornarFonteRecurso(String orgao, String id_receita) throws SQLException {

        String sql = "select fr.FONTE_RECURSO_DALLELIX, R.ID_RECEITA, R.NOME, FR.ID_FICHA, FR.ID_APLICACAO from contabil_ficha_receita fr\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fr.ID_REGRECEITA\n"
                + "where fr.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and fr.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and r.ID_RECEITA like " + Util.quotarStr(id_receita + "%");
        try {

            ResultSet rs = c.createStatement().executeQuery(sql);

            // Only the first ficha whose receita starts with id_receita is used. No match returns
            // null without any log entry.
            if (rs.next()) {
                if (rs.getString(1) != null) {
                    String fonte_recurso = rs.getString(1);
                    if (Global.exercicio < 2019 && fonte_recurso.length() > 4) {
                        fonte_recurso = fonte_recurso.substring(0, 4);
                    }                    
                    return fonte_recurso;
                } else {
                    Inconsistencia i = new Inconsistencia();
                    i.setIdentificador(rs.getString(4) + " - " + rs.getString(5) + " - " + rs.getString(2) + " - " + rs.getString(3) + " - " + Global.exercicio);
                    i.setTipo("FONTE_RECURSO_DALLELIX");
                    i.setTabela("CONTABIL_FICHA_RECEITA");
                    i.getChaves().add(new ChavePrimaria("ID_FICHA", rs.getString(4)));
                    i.getChaves().add(new ChavePrimaria("ID_ORGAO", Util.quotarStr(orgao)));
                    i.getChaves().add(new ChavePrimaria("ID_EXERCICIO", Global.exercicio + ""));

                    mapInconsistencias.add(i);
                }
            }

            rs.close();

        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar fonte de recurso");
            ex.printStackTrace();
        }

        return null;

    }

}
