/*
 * Collects current-account entries that pair an entity with an origin organ. The accounts to read
 * depend on the year in ano. exportar keeps these codes twice: quoted inside a Conjunto for the
 * SQL IN clauses, and unquoted in a Set for matching the plan ids returned by the query. Each
 * matching debit or credit side of a row in SYRIRIA_ORGAO_CONCESSOR becomes an entry, entries with
 * the same id are summed, and the results are appended to the caller's list. No dates are read, so
 * no row is skipped for a missing date.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.OrgaoConcessor_;
import syriria.ppl.xml.MovimentoContabil_;


import eddydata.sql.Conjunto;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrgaoConcessor {

    private java.sql.Connection transacao;
    /**
     * Bound to ID_EXERCICIO and also used to choose the account codes.
     */
    private int ano;
    /**
     * Its string form is concatenated into the ID_ORGAO IN clause.
     */
    private Conjunto orgaos;
    /**
     * Target month, which separates opening balance from movement.
     */
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * Selects MES <= mes when true and MES = mes when false.
     */
    private boolean calcularSaldoAnterior;

    public OrgaoConcessor(java.sql.Connection transacao, int ano,
            Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior) {
        this.transacao = transacao;
        this.ano = ano;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
    }

    /**
     * Always appends to entradas. Because each branch below adds at least one account, there is no
     * empty-account exit.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {
        Conjunto contasContabeis = new Conjunto();


            // Year 2011 or 2012 gets four accounts, year 2010 or earlier gets eleven, and any
            // later year gets the single account '451120100'.
            if (ano != 2012 && ano != 2011) {
                if (ano <= 2010) {
                    contasContabeis.addElemento("'612120000'");
                    contasContabeis.addElemento("'612170105'");
                    contasContabeis.addElemento("'612170106'");
                    contasContabeis.addElemento("'612170109'");
                    contasContabeis.addElemento("'612170205'");
                    contasContabeis.addElemento("'612170206'");
                    contasContabeis.addElemento("'612170209'");
                    contasContabeis.addElemento("'612170301'");
                    contasContabeis.addElemento("'612170302'");
                    contasContabeis.addElemento("'612170401'");
                    contasContabeis.addElemento("'612179900'");
                } else {
                    contasContabeis.addElemento("'451120100'");
                }
            } else {
                contasContabeis.addElemento("'612120000'");
                contasContabeis.addElemento("'612170109'");
                contasContabeis.addElemento("'612170209'");
                contasContabeis.addElemento("'612179900'");
            }
        

        // Aggregates entries by getIdCorrente().
        Map<String, ContaCorrente> recebedores = new HashMap<String, ContaCorrente>();

        // Holds the same codes as contasContabeis with the quotes stripped. For example,
        // "'612120000'" becomes "612120000", which is the form the plan id columns return.
        Set<String> contasset = new HashSet<String>();

        for (int i = 0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s.replace("'", ""));

        }

        // contasContabeis is concatenated as text into both IN clauses, and the exercise year and
        // month fill the two placeholders.
        String sql = "select\n"
                + "ID_ORIGEM,\n"
                + "ID_DESTINO,\n"
                + "ORIGEM,\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "VALOR,\n"
                + "TIPO,\n"
                + "ID_LANCTO,\n"
                + "MES\n"
                + "from SYRIRIA_ORGAO_CONCESSOR\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and "
                + "(ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";
        // Prints the final SQL to standard output before it runs.
        System.out.println(sql);

        PreparedStatement ps = transacao.prepareStatement(sql);

        ps.setInt(1, ano);

        ps.setInt(2, mes);

        ResultSet rs = ps.executeQuery();

        while (rs.next()) {

            String id_debito = rs.getString("ID_PLANO_DEBITO");

            String id_credito = rs.getString("ID_PLANO_CREDITO");

            // Matching uses the unquoted set; comparing against the quoted Conjunto elements would
            // never succeed.
            if (contasset.contains(id_debito)) {

                OrgaoConcessor_ c = new OrgaoConcessor_();

                c.setContaContabil(id_debito);

                int id_tribunal = rs.getInt("ID_TRIBUNAL");

                // The entity comes from ID_TRIBUNAL and the organ from ORIGEM, so both are part of
                // each entry.
                c.setEntidade(id_tribunal);

                c.setOrgao(rs.getInt("ORIGEM"));

                double vl = rs.getDouble("VALOR");

                double vl_inicial;

                // lançamentos de meses anteriores compõem o saldo inicial
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0d;
                } else {
                    vl_inicial = 0d;
                }

                // The debit side fills the second and fourth amounts, flagged by whether
                // NATUREZA_DEBITO is "C". The entry is used only when the call returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),
                        0d,
                        vl_inicial,
                        0d,
                        vl,
                        rs.getString("NATUREZA_DEBITO").equals("C"))) {

                    // A new id stores this entry; a known id adds its movement into the stored
                    // one.
                    ContaCorrente cc = recebedores.get(c.getIdCorrente());

                    if (cc == null) {
                        recebedores.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }

            // The credit side is handled independently, so a row whose two accounts both match
            // contributes twice.
            if (contasset.contains(id_credito)) {
                OrgaoConcessor_ c = new OrgaoConcessor_();

                c.setContaContabil(id_credito);

                int id_tribunal = rs.getInt("ID_TRIBUNAL");

                c.setEntidade(id_tribunal);

                c.setOrgao(rs.getInt("ORIGEM"));

                double vl = rs.getDouble("VALOR");

                double vl_inicial;

                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0d;
                } else {
                    vl_inicial = 0d;
                }

                // The credit side fills the first and third amounts, with NATUREZA_CREDITO as the
                // flag.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),
                        vl_inicial,
                        0d,
                        vl,
                        0d,
                        rs.getString("NATUREZA_CREDITO").equals("C"))) {

                    ContaCorrente cc = recebedores.get(c.getIdCorrente());

                    if (cc == null) {
                        recebedores.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }


        }

        // Closing the statement also closes its result set. The map is already complete, so
        // closing before addAll changes nothing.
        rs.getStatement().close();

        entradas.addAll(recebedores.values());
    }
}
