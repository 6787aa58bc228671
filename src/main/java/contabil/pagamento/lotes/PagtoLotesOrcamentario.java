/*
 * Pays, as one batch on a background thread, a range of empenhos with tipo_despesa 'EMO' for the
 * current exercise and organ. realizarPagto opens one transaction and hands it to pagarEmpenhos.
 * For each selected empenho, pagarEmpenhos computes the open balance, inserts a payment and posts
 * the accounting entry. It also updates the caixa when there are retentions and fills any
 * adiantamento record. The dialog supplies the range, date, account and document, and shows
 * progress. The cancelar flag decides whether the work is committed, and any exception rolls back
 * every payment in the batch.
 */
package contabil.pagamento.lotes;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import comum.Contabilizacao;

import contabil.Global;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

/**
 * Form values are read from the dialog each time a query or row needs them, not captured up front,
 * so edits made during a run affect later rows.
 */
public class PagtoLotesOrcamentario {

    private Acesso acesso;
    /**
     * Set from outside by setCancelar and by pagarEmpenhos when a row fails. It is read only after
     * pagarEmpenhos returns, so setting it mid-run does not stop the loop but does keep the
     * transaction from being committed.
     */
    private boolean cancelar;
    private DlgPagtoLotes dlgPagtoLotes;

    public PagtoLotesOrcamentario(Acesso acesso, DlgPagtoLotes dlgPagtoLotes) {
        this.acesso = acesso;
        this.dlgPagtoLotes = dlgPagtoLotes;
    }

    public void setCancelar(boolean cancelar) {
        this.cancelar = cancelar;
    }

    /**
     * Returns at once; the payments run on a new thread. The cancel button is re-enabled in the
     * finally block whether the run commits, is cancelled or fails.
     */
    public void realizarPagto() {

        Thread thread = new Thread() {

            @Override
            public void run() {

                try {
                    // The whole batch uses this single connection, which is passed to
                    // pagarEmpenhos and to the helpers that take a connection.
                    Connection transacao = acesso.novaTransacao();
                    try {
                        pagarEmpenhos(transacao);
                        // When cancelar is set and no exception occurred, the commit and the
                        // success message are skipped and the connection is only closed.
                        if (!cancelar) {
                            transacao.commit();

                            Util.mensagemInformacao(" Pagamento Realizado com sucesso! ");
                        }

                    } catch (Exception e) {
                        // All empenhos share one transaction, so a failure on any row also undoes
                        // the payments already inserted for earlier rows. Database errors are
                        // reported here; the other failure paths alert before throwing.
                        transacao.rollback();
                        // Non-SQL failures reach this point too, such as a NumberFormatException
                        // from an empty or non-numeric range field or an error from substring
                        // below, and they get no message of their own.
                        if (e instanceof SQLException) {
                            Util.erro("Falha ao realizar pagamentos!", e);
                        }
                        return;
                    } finally {
                        try {
                            transacao.close();
                        } catch (SQLException ex) {
                            ex.printStackTrace();
                        }
                        dlgPagtoLotes.getBtnCancelar().setEnabled(true);
                    }

                } catch (SQLException ex) {
                    Util.erro("Falha ao realizar pagamentos!", ex);
                }

            }
        };

        thread.start();

    }

    private void pagarEmpenhos(Connection conexao) throws SQLException, Exception {

        // Counts the rows the loop will visit, to size the progress bar, and repeats the second
        // query's filters exactly, so the two must be edited together. Because l.anulacao is
        // tested in WHERE, rows where the LEFT JOIN found no liquidation carry a null there and
        // are dropped, so only empenhos with a non-annulled liquidation are taken. The id range is
        // inclusive.
        String sql = "select count(1)\n"
                + "from  contabil_empenho e\n"
                + "INNER JOIN FORNECEDOR F ON F.id_fornecedor = E.id_fornecedor AND F.id_orgao = E.id_orgao\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "where e.id_exercicio = " + Global.exercicio + "\n"
                + "and e.id_empenho between " + Long.parseLong(dlgPagtoLotes.getTxtEmpenho1().getText().trim()) + " and " + Long.parseLong(dlgPagtoLotes.getTxtEmpenho2().getText().trim()) + "\n"
                + "and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and e.tipo_despesa = 'EMO'\n"
                + "and l.anulacao = 'N'";

        Statement stmt = conexao.createStatement();
        ResultSet rs = stmt.executeQuery(sql);
        rs.next();
        dlgPagtoLotes.getProgresso().setVisible(true);
        dlgPagtoLotes.getProgresso().setMinimum(0);
        // max counts rows, not distinct empenhos, so an empenho with two matching liquidations
        // counts twice.
        int max = rs.getInt(1);
        dlgPagtoLotes.getProgresso().setMaximum(max);
        boolean realizado = false;

        // Same filters as the count. ID_APLICACAO comes from the joined liquidation row, so it can
        // differ between the rows of one empenho.
        sql = "select e.id_empenho, e.id_regempenho, e.valor, f.nome AS F_NOME, E.ID_FICHA, D.ID_DESPESA, F.ID_FORNECEDOR, l.ID_APLICACAO\n"
                + "from  contabil_empenho e\n"
                + "INNER JOIN FORNECEDOR F ON F.id_fornecedor = E.id_fornecedor AND F.id_orgao = E.id_orgao\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "where e.id_exercicio = " + Global.exercicio + "\n"
                + "and e.id_empenho between " + Long.parseLong(dlgPagtoLotes.getTxtEmpenho1().getText().trim()) + " and " + Long.parseLong(dlgPagtoLotes.getTxtEmpenho2().getText().trim()) + "\n"
                + "and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and e.tipo_despesa = 'EMO'\n"
                + "and l.anulacao = 'N'";
        stmt = conexao.createStatement();
        rs = stmt.executeQuery(sql);

        int count = 0;
        // Holds the empenhos already paid in this run, so repeated rows are passed over.
        java.util.Set<Integer> pagos = new java.util.HashSet<Integer>();

        while (rs.next()) {

            /*
            * Verifica o status do caixa.
             */
            if (isCaixaAberto(dlgPagtoLotes.getTxtData().getText())) {

                System.out.println(count + "/" + max);
                // The bar advances for every row that passes the caixa check, duplicates included,
                // which matches the row count in max.
                dlgPagtoLotes.getProgresso().setValue(++count);

                int idRegempenho = rs.getInt("ID_REGEMPENHO");
                // An empenho with several liquidations comes once per liquidation row; its first
                // row already pays the whole liquidated balance.
                if (!pagos.add(idRegempenho)) {
                    continue;
                }
                double vlLiquidado = getVlLiquidado(idRegempenho);
                double vlPago = getVlPago(idRegempenho);
                double vlRetencao = getRetencao(idRegempenho);
                // Example: liquidated 1000.00, already paid 400.00 and retention 50.00 give
                // vlPagto 600.00 and vlLiquido 550.00. A balance of zero or below aborts the whole
                // batch, not just this empenho.
                double vlPagto = vlLiquidado - vlPago;
                if (vlPagto <= 0.0) {
                    Util.mensagemAlerta("Empenho " + rs.getString("id_empenho") + " sem saldo para realizar o pagamento!");
                    cancelar = true;
                    throw new Exception();
                }
                double vlLiquido = vlPagto - vlRetencao;

                // New payment id from the database generator. It links the CONTABIL_PAGAMENTO row
                // to the accounting entry as id_lancto.
                int idPagto = Acesso.generator(conexao, "GEN_PAGAMENTO");

                // Only HISTORICO is bound as a parameter; every other value is concatenated into
                // the SQL as formatted here. VALOR is the gross balance, and VL_LIQUIDO is that
                // balance less retention.
                String sql2 = "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ANULACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, ID_CONTA, ID_ORIGEM, DOCUMENTO, HISTORICO, VALOR, VL_LIQUIDO, VL_RETENCAO, ID_RECURSO, COMP_CADASTRO, COMP_ALTERACAO, TIPO_DOCUMENTO) VALUES ("
                        + idPagto + ", 'N', "
                        + idRegempenho + ", "
                        + Global.exercicio + ", "
                        + Util.quotarStr(Global.Orgao.id) + ", "
                        + Util.parseSqlDate(dlgPagtoLotes.getTxtData().getText()) + ", "
                        + ((CampoValor) dlgPagtoLotes.getTxtConta().getSelectedItem()).getCampo() + ", "
                        + "NULL, "
                        + Util.quotarStr(dlgPagtoLotes.getTxtDocumento().getText()) + ", "
                        + "?, "
                        + vlPagto + ", "
                        + vlLiquido + ", "
                        + vlRetencao + ", "
                        + Util.quotarStr(getRecurso(idRegempenho, conexao)) + ", "
                        + Global.Competencia.getValue() + ", "
                        + "NULL, NULL)";
                PreparedStatement psPagto = conexao.prepareStatement(sql2);
                psPagto.setString(1, "PAGTO EMP. " + rs.getString("id_empenho") + " " + rs.getString("F_NOME"));
                psPagto.executeUpdate();

                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.data = dlgPagtoLotes.getTxtData().getText();
                lancto.id_exercicio = Global.exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = idPagto;
                lancto.id_orgao = Global.Orgao.id;
                lancto.tipo_evento = "PGO";
                lancto.evento = "PGO";
                lancto.valor = vlPagto;
                lancto.documento = Util.quotarStr(dlgPagtoLotes.getTxtDocumento().getText());
                lancto.historico = "PAGTO EMP. " + rs.getString("id_empenho") + " " + rs.getString("F_NOME");
                lancto.historico_banco = "PAGTO EMP. " + rs.getString("id_empenho") + " " + rs.getString("F_NOME");
                lancto.id_conta = Integer.parseInt(((CampoValor) dlgPagtoLotes.getTxtConta().getSelectedItem()).getCampo());
                lancto.vl_retencao = vlRetencao;
                // Runs after the insert on the same connection, so getIdRegplano's join can see
                // the new uncommitted payment row.
                lancto.id_regplano = getIdRegplano(conexao, idPagto);
                lancto.nguia = rs.getString("F_NOME");
                lancto.id_regempenho = idRegempenho;
                // getRecurso is queried again here rather than reusing the value used in the
                // insert.
                lancto.id_aplicacao = Util.quotarStr(getRecurso(idRegempenho, conexao));
                // id_aplicacao holds the quoted value, so substring(1, 3) skips its first
                // character, takes the next two and pads them with five zeros. A quoted value
                // shorter than three characters makes substring throw, which rolls back the batch.
                lancto.id_recurso = lancto.id_aplicacao.substring(1, 3) + "00000";
                lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
                lancto.aplicacao_liquidacao = rs.getInt("ID_APLICACAO");

                // Each failure below alerts the user, marks the run cancelled and throws, so
                // realizarPagto rolls back every row already paid.
                try {
                    Contabilizacao.escriturarPagto_inserir(conexao, lancto);
                } catch (Exception e) {
                    Util.mensagemAlerta("Empenho " + rs.getString("id_empenho") + " Houve problema ao Prosseguir com o Pagamento.." + e);
                    cancelar = true;
                    throw new Exception();
                }

                // The caixa is updated under "REE" only when the payment carries retentions.
                if (lancto.vl_retencao > 0.0) {
                    try {
                        Contabilizacao.atualizarCaixa(conexao, lancto.data, "REE", Global.Orgao.id, Global.exercicio);
                    } catch (Exception cx) {
                        Util.mensagemAlerta("Empenho " + rs.getString("id_empenho") + " Houve problema ao Prosseguir a Atualizacao de Caixa (REE)." + cx);
                        cancelar = true;
                        throw new Exception();
                    }
                }

                try {
                    atualizarAdiantamento(conexao, idRegempenho, dlgPagtoLotes.getTxtData().getText());
                } catch (Exception ad) {
                    Util.mensagemAlerta("Empenho " + idRegempenho + " Houve problema ao Prosseguir a Atualizacao de Adiantamento." + ad);
                    cancelar = true;
                    throw new Exception();
                }

            }

        }

    }

    /**
     * Finds the plano account of the payment's despesa through the empenho's subelemento. Returns
     * -1 when no payment row matches and 0 after reporting a query error, and the caller stores
     * either one as id_regplano without a further check.
     */
    private int getIdRegplano(Connection conexao, int idPagto) {
        int id_regplano;

        String sql = "SELECT D.ID_REGPLANO \n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "WHERE ID_PAGTO = " + idPagto;
        try {
            ResultSet rs = conexao.createStatement().executeQuery(sql);
            if (rs.next()) {
                id_regplano = rs.getInt(1);
            } else {
                id_regplano = -1;
            }
        } catch (Exception exception) {
            Util.erro("Falha ao obter Plano de contas!", exception);
            return 0;
        }

        return id_regplano;
    }

    /**
     * Sums the empenho's retentions in this organ and exercise that have no liquidation or belong
     * to the latest non-annulled liquidation or a later one. With no non-annulled liquidation,
     * coalesce falls back to the row's own ID_LIQUIDACAO, so the comparison passes and all its
     * retentions count. Example: with liquidations 3 (annulled) and 5 and retentions on 4 and 5,
     * the maximum is 5 and only the retention on 5 counts. Runs through acesso, not the
     * transaction connection.
     */
    private double getRetencao(int idRegempenho) {

        String sql = "SELECT SUM(R.VALOR) \n"
                + "FROM CONTABIL_RETENCAO R \n"
                + "WHERE R.ID_REGEMPENHO = " + idRegempenho + "\n"
                + "AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from \n"
                + "CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and \n"
                + "LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        }

        return 0.0;
    }

    /**
     * Sums every liquidation of the empenho, since the query has no ANULACAO filter. The sum
     * passes through Util's Brazilian-format string and back, so the result keeps only what that
     * formatting keeps.
     */
    private double getVlLiquidado(int idRegempenho) {

        String sql = "SELECT SUM(VALOR) \n"
                + "FROM CONTABIL_LIQUIDACAO \n"
                + "WHERE ID_REGEMPENHO = " + idRegempenho;

        double vl_liq = Util.extrairDouble(acesso.getVector(sql).get(0)[0]);
        String trunc = Util.parseSqlToBrFloat(vl_liq);
        vl_liq = Util.parseBrStrToDouble(trunc);

        return vl_liq;
    }

    /**
     * Same shape over CONTABIL_PAGAMENTO, with no filter on annulment, organ or exercise.
     */
    private double getVlPago(int idRegempenho) {

        String sql = "SELECT SUM(VALOR) \n"
                + "FROM CONTABIL_PAGAMENTO \n"
                + "WHERE ID_REGEMPENHO = " + idRegempenho;

        double vl_pag = Util.extrairDouble(acesso.getVector(sql).get(0)[0]);
        String trunc = Util.parseSqlToBrFloat(vl_pag);
        vl_pag = Util.parseBrStrToDouble(trunc);

        return vl_pag;
    }

    /**
     * Returns the ficha's ID_APLICACAO for the empenho in the current organ. It returns an empty
     * string when no row is found, and also when the query fails, after reporting the failure.
     */
    private String getRecurso(int idRegempenho, Connection con) {
        String sql = "SELECT F.ID_APLICACAO\n"
                + "FROM CONTABIL_FICHA_DESPESA F\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND E.ID_ORGAO = F.ID_ORGAO\n"
                + "WHERE E.ID_REGEMPENHO = " + idRegempenho + "\n"
                + "AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        try {
            ResultSet rs = con.createStatement().executeQuery(sql);
            if (rs.next()) {
                return Util.extrairStr(rs.getString("ID_APLICACAO"));
            } else {
                return "";
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao obter recurso!", ex);
        }
        return "";
    }

    /**
     * Fills the bank and date fields of the empenho's first adiantamento in this organ and
     * exercise, if one exists. Exceptions are reported here and not rethrown, so a failure leaves
     * this row's payment in the transaction. The UPDATE goes through acesso.executarSQL rather
     * than through conexao.
     */
    private void atualizarAdiantamento(Connection conexao, int idRegempenho, String data) {
        String sql = "select A.ID_ADIANTAMENTO, A.ID_ORGAO, A.ID_REGEMPENHO FROM CONTABIL_ADIANTAMENTO A\n"
                + " WHERE A.ID_REGEMPENHO = " + idRegempenho + " AND A.ID_ORGAO =" + Util.quotarStr(Global.Orgao.id) + "\n"
                + " AND A.ID_EXERCICIO=" + Global.exercicio;

        try {
            ResultSet rs = conexao.createStatement().executeQuery(sql);
            if (rs.next()) {

                // A payment on day D gives DT_VENCIMENTO D+30 and DT_FINAL D+60, counted in
                // calendar days.
                Date dtVcto = somarData(Util.parseBrStrToDate(data), 30);
                Date dtFinal = somarData(dtVcto, 30);

                // Account number, agency and FEBRABAN code come from subqueries on the account
                // selected in the dialog.
                sql = "UPDATE CONTABIL_ADIANTAMENTO SET "
                        + "DT_LIBERACAO=" + Util.parseSqlDate(data)
                        + ", CONTA_NUMERO=(SELECT NUMERO || '-' || DIGITO_CONTA FROM CONTABIL_CONTA WHERE ID_CONTA="
                        + Integer.parseInt(((CampoValor) dlgPagtoLotes.getTxtConta().getSelectedItem()).getCampo())
                        + " AND ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + ")"
                        + ", AGENCIA=(SELECT AGENCIA || '-' || DIGITO_AGENCIA FROM CONTABIL_CONTA WHERE ID_CONTA="
                        + Integer.parseInt(((CampoValor) dlgPagtoLotes.getTxtConta().getSelectedItem()).getCampo())
                        + " AND ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + ")"
                        + ", DT_VENCIMENTO=" + Util.parseSqlDate(dtVcto)
                        + ", DT_FINAL=" + Util.parseSqlDate(dtFinal)
                        + ", FEBRABAN=(SELECT CB.FEBRABAN FROM CONTABIL_BANCO CB INNER JOIN CONTABIL_CONTA CC ON CC.ID_BANCO=CB.ID_BANCO WHERE CC.ID_CONTA=" + Integer.parseInt(((CampoValor) dlgPagtoLotes.getTxtConta().getSelectedItem()).getCampo()) + " AND CC.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + ")"
                        + " WHERE ID_ADIANTAMENTO=" + rs.getInt(1) + " AND ID_ORGAO=" + Util.quotarStr(rs.getString(2))
                        + " AND ID_EXERCICIO = " + Global.exercicio;

                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar dados no adiantamento", "Falha");
                }
            }
        } catch (Exception ex) {
            Util.erro("Falha ao atualizar adiantamento!", ex);
        }
    }

    /**
     * Adds quant calendar days, rolling into later months and years as needed; a negative quant
     * goes back.
     */
    private Date somarData(Date dt, int quant) {

        GregorianCalendar dt_pagto = new GregorianCalendar();
        dt_pagto.setTime(dt);
        dt_pagto.add(Calendar.DAY_OF_MONTH, quant);
        return dt_pagto.getTime();
    }

    /**
     * A caixa counts as open when a CONTABIL_CAIXA row exists for the exercise, organ and date. If
     * the user agrees to create one, the check runs again, so a registration that adds no row
     * brings the question back until the user answers no.
     */
    private boolean isCaixaAberto(String data) {
        String cond = "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND DATA = " + Util.parseSqlDate(data);
        int qtde = acesso.nItens("CONTABIL_CAIXA", cond);
        if (qtde == 0) {
            String[] opcoes = {"Sim", "Não"};
            if (JOptionPane.showOptionDialog(dlgPagtoLotes, "Data referente a um caixa não existente. Deseja abrir um novo caixa?",
                    "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
                Global.cadastrarCaixa(acesso, data);
                return isCaixaAberto(data);
            }
            return false;
        } else {
            return true;
        }
    }

}
