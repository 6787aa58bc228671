/*
 * Collects the rows of SYRIRIA_CONTRAPARTIDA_VP for the chosen organs, year and month, and turns
 * each side whose account is linked to current account 36 into a
 * ContrapartidaVariacoesPatrimoniais_ entry. The constructor loads the linked accounts once.
 * exportar then splits them into batches when there are many and calls exportacaoNucleo for each
 * batch, and all batches share one map keyed by getIdCorrente. Amounts from months before mes
 * become opening balance and the month's own amounts become movement. The map values are appended
 * to the caller's list at the end.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.ContrapartidaVariacoesPatrimoniais_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;

import comum.Funcao;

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

/**
 * Builds the current-account 36 entries from SYRIRIA_CONTRAPARTIDA_VP. There is one entry per
 * getIdCorrente key, and it holds the movements of every matching row.
 */
public class ContrapartidaVariacoesPatrimonais {

    private Connection transacao;
    private int id_exercicio;
    private Conjunto orgaos;
    private int mes;
    private LogInterface log;
    private boolean validar;
    private Conjunto contasContabeis;
    List<String> contasContaCorrente = new ArrayList<>();
    List<String> contasComLancamento = new ArrayList<>();

    private Acesso acesso;
    private boolean calcularSaldoAnterior;

    public ContrapartidaVariacoesPatrimonais(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, Acesso acesso, boolean calcularSaldoAnterior) {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.acesso = acesso;
        this.calcularSaldoAnterior = calcularSaldoAnterior;

        contasContabeis = new Conjunto();
        // The accounts are also copied into a Conjunto because its string form is placed straight
        // into the SQL in clauses.
        contasContaCorrente = Funcao.getContasContaCorrenteComMovimentacao(transacao, "36", id_exercicio, orgaos);

        for (String conta : contasContaCorrente) {
            contasContabeis.addElemento(conta);
        }
        
    }

    public void exportar(List<ContaCorrente> entradas) throws SQLException {

        // With no linked account the method logs at Normal level and leaves entradas untouched.
        if (contasContabeis.size() == 0) {
            log.addLogItem("Conta Corrente", "Conta corrente 36 - Contrapartida de Variações Patrimonais não possui contas vinculadas!", TipoItemLog.Normal);
            return;
        }

        Map<String, ContaCorrente> contrapartidaVariacoes = new HashMap<>();

        // Lists of more than 1500 accounts are sent in batches so each in clause stays bounded.
        // contador starts at 1 and reaches 1000 after 999 additions, so each full batch holds 999
        // accounts; 2500 accounts give calls with 999, 999 and then 502.
        if (contasContabeis.size() > 1500) {

            int contador = 1;
            Conjunto contasContabeisAux = new Conjunto();

            for (int x = 0; x < contasContabeis.size(); x++) {
                contasContabeisAux.addElemento(contasContabeis.getElementoAt(x));

                ++contador;

                if (contador == 1000) {
                    exportacaoNucleo(contasContabeisAux, contrapartidaVariacoes);
                    contador = 1;
                    contasContabeisAux = new Conjunto();
                }
            }

            // contador is reset to 1 at every flush, so it is below 1000 here, and the accounts
            // left after the last full batch are sent in a final call.
            if (contador < 1000) {
                exportacaoNucleo(contasContabeisAux, contrapartidaVariacoes);
                contador = 1;
                contasContabeisAux = null;
            }

        } else {
            exportacaoNucleo(contasContabeis, contrapartidaVariacoes);
        }

        // The entries are handed over only after every batch has run, so a key seen in several
        // batches yields one entry.
        entradas.addAll(contrapartidaVariacoes.values());

    }

    /**
     * The query is limited to the accounts in contasContabeis. Which side of a row gets recorded
     * is decided by the accounts of this batch, so each side is recorded by one batch only.
     */
    private void exportacaoNucleo(Conjunto contasContabeis, Map<String, ContaCorrente> contrapartidaVariacoes) throws SQLException {

        String sql = "select\n"
                + "ID_LANCTO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "DATA_LANCAMENTO,\n"
                + "TIPO,\n"
                + "ID_EXERCICIO,\n"
                + "ID_ORGAO, MES,VALOR\n"
                + "from SYRIRIA_CONTRAPARTIDA_VP\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ? order by ID_PLANO_DEBITO  ";
        PreparedStatement ps = transacao.prepareStatement(sql);

        System.out.println(sql);


        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);

        ResultSet rs = ps.executeQuery();

        // The Conjunto elements carry quotes for the SQL, so the quotes are stripped to compare
        // them with the raw ID_PLANO_DEBITO and ID_PLANO_CREDITO values.
        Set<String> contasLote = new HashSet<>();
        for (int i = 0; i < contasContabeis.size(); i++) {
            contasLote.add(contasContabeis.getElementoAt(i).replace("'", ""));
        }

        while (rs.next()) {

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            // A row is handled once per side, the debit side here and the credit side below. When
            // both accounts are in this batch, the row yields two entries, each with the other
            // account as counterpart and the other side's nature as its launch type code.
            if (contasLote.contains(id_debito)) {

                double vl = rs.getDouble("VALOR");

                ContrapartidaVariacoesPatrimoniais_ cvp = new ContrapartidaVariacoesPatrimoniais_();
                cvp.setCodigoTipoLançamento(rs.getString("NATUREZA_CREDITO"));
                cvp.setDataLancamento(rs.getDate("DATA_LANCAMENTO"));
                cvp.setEntidade(rs.getInt("ID_TRIBUNAL"));
                cvp.setContaContabil(id_debito);
                cvp.setContrapartidaVP(id_credito);

                double vl_inicial;
                // An earlier month is only returned when calcularSaldoAnterior is true, and it
                // counts as opening balance; for example, mes 6 and a row of month 4 with VALOR
                // 100 give vl_inicial 100 and vl 0.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.00;
                } else {
                    vl_inicial = 0.00;
                }

                // The debit side fills the second and fourth amounts. Only a true result keeps the
                // entry, either as the first for its key or by accumulating it into the entry
                // already stored.
                if (MovimentoContabil_.fixarMovimentoContabil(cvp.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("D"))) {

                    ContaCorrente cc = contrapartidaVariacoes.get(cvp.getIdCorrente());
                    if (cc == null) {
                        contrapartidaVariacoes.put(cvp.getIdCorrente(), cvp);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cvp.getMovimentoContabil());
                    }
                }
            }

            if (contasLote.contains(id_credito)) {

                double vl = rs.getDouble("VALOR");

                ContrapartidaVariacoesPatrimoniais_ cvp = new ContrapartidaVariacoesPatrimoniais_();
                cvp.setCodigoTipoLançamento(rs.getString("NATUREZA_DEBITO"));
                // Only the credit side checks the date. A null DATA_LANCAMENTO skips this side,
                // and since it is the last step of the loop body, that row is done.
                if (rs.getDate("DATA_LANCAMENTO") == null) {
                    continue;
                }
                cvp.setDataLancamento(rs.getDate("DATA_LANCAMENTO"));
                cvp.setEntidade(rs.getInt("ID_TRIBUNAL"));
                cvp.setContaContabil(id_credito);
                cvp.setContrapartidaVP(id_debito);

                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.00;
                } else {
                    vl_inicial = 0.00;
                }

                // The credit side fills the first and third amounts instead, and passes true when
                // NATUREZA_CREDITO is C.
                if (MovimentoContabil_.fixarMovimentoContabil(cvp.getMovimentoContabil(), vl_inicial, 0.00, vl, 0.00, rs.getString("NATUREZA_CREDITO").equals("C"))) {

                    ContaCorrente cc = contrapartidaVariacoes.get(cvp.getIdCorrente());
                    if (cc == null) {
                        contrapartidaVariacoes.put(cvp.getIdCorrente(), cvp);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cvp.getMovimentoContabil());
                    }
                }
            }
        }

        // The statement behind the result set is closed before the next batch prepares its own.
        rs.getStatement().close();
    }
}
