/*
 * Collects revenue-to-collect balances for the current-account export. exportar picks the linked
 * ledger accounts and reads SYRIRIA_RECEITA_ARRECADAR for the given organs, year and month. Each
 * row whose debit or credit account is among those accounts becomes a ReceitaArrecadar_ entry,
 * once for each matching side. Each side is checked against the revenue mapping and
 * classification, split into opening value and month movement, and merged by current-account id.
 * The merged entries are then appended to the caller's list. The constructor only stores the
 * connection and filters, and exportar runs every query on that open connection.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.ReceitaArrecadar_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.ClassificacaoReceita;

import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

//Conta 5
public class ReceitaArrecadar
{
    /**
     * Used for the main query and the per-row Funcao lookups; exportar never commits or closes it.
     */
    private Connection transacao;
    private int id_exercicio;
    /**
     * Concatenated as-is into the SQL IN clause, so its string form must already be a valid SQL
     * list.
     */
    private Conjunto orgaos;
    /**
     * Target month: rows from earlier months count as opening value and rows in it as movement.
     * When calcularSaldoAnterior is false, only this month is queried.
     */
    private int mes;
    private LogInterface log;
    private boolean validar;
    private boolean calcularSaldoAnterior;
    /**
     * Subversion handed to ClassificacaoReceita.isReceitaValida, except for 2012 rows before month
     * 5, which use "A" instead.
     */
    private String subver;

    public ReceitaArrecadar(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior, String subver)
    {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
        this.subver = subver;
    }

    /**
     * Appends entries to the caller's list and never clears it. Per row, the debit side and then
     * the credit side are tested against the linked accounts and built independently.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException
    {
        Conjunto contasContabeis = new Conjunto();

        // The year test reads Global.exercicio, not the id_exercicio field. From 2018 on, the
        // accounts linked to current account "5" come from the database; earlier years use the
        // fixed list below.
        if (Global.exercicio > 2017)
        {
            List<String> contasContaCorrente = new ArrayList<String>();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "5",id_exercicio);
            for (String conta : contasContaCorrente)
            {
                contasContabeis.addElemento(conta);
            }
        }
        else
        {
            // Entries carry single quotes because the Conjunto is concatenated into the SQL IN
            // lists.
            contasContabeis.addElemento("'621110000'"); 
            contasContabeis.addElemento("'621120100'"); 
            contasContabeis.addElemento("'621120200'");
        }

        // Empty only when the database returns no linked accounts. The method then logs a warning
        // and returns without touching entradas.
        if (contasContabeis.size() == 0)
        {
            log.addLogItem("Conta Corrente", "Conta corrente \u0035 - RECEITA A ARRECADAR n\u00e3o possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        // Keyed by getIdCorrente(). A later entry with the same id is added into the first one
        // rather than stored again. The values reach entradas in HashMap order, which is
        // unspecified.
        Map<String, ContaCorrente> convenios = new HashMap<String, ContaCorrente>();

        Set<String> contasset = new HashSet<String>();

        for (int i = 0; i < contasContabeis.size(); i++)
        {
            String s = contasContabeis.getElementoAt(i);
            // Quotes are stripped so membership can be tested against the raw ID_PLANO_DEBITO and
            // ID_PLANO_CREDITO strings read from the result set.
            contasset.add(s.replace("'", ""));
        }

        // With calcularSaldoAnterior the filter is MES <= ?, so earlier months are fetched for the
        // opening value; otherwise it is MES = ?, and every row then has a zero opening value.
        String sql = "select" + "\n" +
                "NATUREZA_DEBITO," + "\n" +
                "NATUREZA_CREDITO," + "\n" +
                "ID_REGPLANO_DEBITO," + "\n" +
                "ID_REGPLANO_CREDITO," + "\n" +
                "ID_PLANO_DEBITO," + "\n" +
                "ID_PLANO_CREDITO," + "\n" +
                "ID_TRIBUNAL," + "\n" +
                "ID_RECEITA," + "\n" +
                "ID_RECURSO," + "\n" +
                "ID_APLICACAO," + "\n" +
                "ID_LANCTO," + "\n" +
                "TIPO," + "\n" +
                "VALOR," + "\n" +
                "MES" + "\n" +
                "from SYRIRIA_RECEITA_ARRECADAR" + "\n" +
                "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";

        System.out.println(sql);

        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);
        ResultSet rs = ps.executeQuery();
        while(rs.next())
        {
            int mes_lancto = rs.getInt("MES");
            String subver_ = subver;
            // Example: exercise 2012, row in month 4, validated with subversion "A". From month 5
            // on, the subver field is used.
            if (id_exercicio == 2012 && mes_lancto < 5)
            {
                subver_ = "A";
            }

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            // A row may match both sides; each matching side produces its own entry.
            if (contasset.contains(id_debito))
            {
                // The row's ID_RECEITA is mapped with Global.exercicio; null means no mapping and
                // is logged as critical.
                String id_receita = Funcao.getDeParaReceita(rs.getString("ID_RECEITA"), Global.exercicio, transacao);

                if (id_receita == null)
                {
                    log.addLogItem("Receita arrecadar - Conta: " + id_debito, "Sem código de receita no lançamento. ID_LANCTO: " + rs.getInt("ID_LANCTO"), TipoItemLog.Critico);
                    // continue moves straight to the next row, so on this path the credit side of
                    // the same row is not examined.
                    continue;
                }
                else if (!ClassificacaoReceita.isReceitaValida(id_receita, id_exercicio,subver_))
                {
                    log.addLogItem("Receita arrecadar - Conta: " + id_debito, "Receita inválida.", "Receita: " + id_receita, TipoItemLog.Critico);
                    continue;
                }
                else
                {
                    ReceitaArrecadar_ c = new ReceitaArrecadar_();

                    int id_tribunal = rs.getInt("ID_TRIBUNAL");

                    c.setClassificacaoEconomicaReceita(id_receita);
                    c.setContaContabil(id_debito);
                    c.setEntidade(id_tribunal);

                    String id_aplica = "";

                    // Requires ID_APLICACAO of at least three characters followed by digits, or
                    // substring or parseInt throws. The part after the third character is parsed
                    // as an int, which drops leading zeros, and then passed to strZero with width
                    // 4.
                    id_aplica = rs.getString("ID_APLICACAO").substring(0,3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO").substring(3)), 4);

                    // With the global omission flag set and the account accepted by
                    // DotacaoOrcamentaria.omitirConta, the entry carries no application code.
                    if (Global.omitirCodAplicacao && DotacaoOrcamentaria.omitirConta(id_debito))
                    {
                        c.setCodigoAplicacao(null);
                    }
                    else
                    {
                        c.setCodigoAplicacao(id_aplica);
                    }

                    c.setFonteRecursos(rs.getString("ID_RECURSO"));

                    double vl = rs.getDouble("VALOR");
                    double vl_inicial = 0;

                    // Example: mes 3 and a row from month 1 with value 100 give an opening value
                    // of 100 and a movement of 0; a row from month 3 keeps 100 as movement.
                    if (rs.getInt("MES") < this.mes)
                    {
                        vl_inicial = vl;
                        vl = 0;
                    }

                    // Values fill the debit slots, second and fourth. This matches the (cred_ini,
                    // deb_ini, cred, deb) order ReforcoEmpenho passes. Only when the call returns
                    // true is the entry stored or merged.
                    if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                    {
                        // The first entry for an id is kept as the accumulator; later ones are
                        // added into its movement and then discarded.
                        ContaCorrente cc = convenios.get(c.getIdCorrente());
                        if (cc == null)
                        {
                            convenios.put(c.getIdCorrente(), c);
                        }
                        else
                        {
                            MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                        }
                    }
                }
            }
            // Same steps as the debit side, using the credit account. Here a failed mapping or
            // classification only logs and falls through, since nothing follows in the loop body.
            if (contasset.contains(id_credito))
            {
                String id_receita = Funcao.getDeParaReceita(rs.getString("ID_RECEITA"), Global.exercicio, transacao);

                if (id_receita == null)
                {
                    log.addLogItem("Receita arrecadar - Conta: " + id_credito, "Sem código de receita no lançamento. ID_LANCTO: " + rs.getInt("ID_LANCTO"), TipoItemLog.Critico);
                }
                else if (!ClassificacaoReceita.isReceitaValida(id_receita, id_exercicio,subver_))
                {
                    log.addLogItem("Receita arrecadar - Conta: " + id_credito, "Receita inválida.", "Receita: " + id_receita, TipoItemLog.Critico);
                }
                else
                {
                    ReceitaArrecadar_ c = new ReceitaArrecadar_();

                    int id_tribunal = rs.getInt("ID_TRIBUNAL");

                    c.setClassificacaoEconomicaReceita(id_receita);
                    c.setContaContabil(id_credito);
                    c.setEntidade(id_tribunal);

                    String id_aplica = "";

                    id_aplica = rs.getString("ID_APLICACAO").substring(0,3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO").substring(3)), 4);

                    if (Global.omitirCodAplicacao && DotacaoOrcamentaria.omitirConta(id_credito))
                    {
                        c.setCodigoAplicacao(null);
                    }
                    else
                    {
                        c.setCodigoAplicacao(id_aplica);
                    }

                    c.setFonteRecursos(rs.getString("ID_RECURSO"));

                    double vl = rs.getDouble("VALOR");
                    double vl_inicial = 0;

                    if (rs.getInt("MES") < this.mes)
                    {
                        vl_inicial = vl;
                        vl = 0;
                    }

                    // Credit slots: the opening value goes first and the month value third, with
                    // the row's NATUREZA_CREDITO deciding the last flag.
                    if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C")))
                    {
                        ContaCorrente cc = convenios.get(c.getIdCorrente());
                        if (cc == null)
                        {
                            convenios.put(c.getIdCorrente(), c);
                        }
                        else
                        {
                            MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                        }
                    }
                }
            }
        }

        // Closing the statement also closes rs under JDBC rules.
        rs.getStatement().close();

        // Only entries whose fixarMovimentoContabil call returned true reach the caller, one for
        // each current-account id.
        entradas.addAll(convenios.values());
    }
}
