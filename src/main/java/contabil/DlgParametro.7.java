package contabil;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyImagem;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DlgParametro extends HotkeyDialog {
    private EddyTableModel mdlContratante;
    private final JComboBox contratanteAssinatura = new JComboBox();
    private Acesso acesso;

    private byte[] arquivoTransf = null;
    private JTextArea jTextAreaConcluDesfavoravel;
    private JTextArea jTextAreaConcluFavoravel;
    private JTextArea jTextAreaRelatDesfavoravel;
    private JTextArea jTextAreaRelatFavoravel;
    private EddyImagem pnlAssinaturaContador;
    private EddyImagem pnlAssinaturaSecretario;
    private EddyImagem pnlAssinaturaTesoureiro;
    private JTextField txtCaminhoBanco;
    private JTextField txtDirf;
    private EddyNumericField txtLimite;
    private EddyNumericField txtLimiteValor;

    /**
     * Reads the chosen file into a byte array sized from its length and keeps it in arquivoTransf
     * until salvarArquivo stores it. If reading fails, arquivoTransf keeps its previous value.
     */
    private void trocarArquivo() {
        JFileChooser arquivo = new JFileChooser();
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            try {
                File f = new File(cam);
                FileInputStream arq = new FileInputStream(f);
                byte[] buffer = new byte[4096];
                byte[] bs = new byte[(int) f.length()];

                try {
                    int bread;
                    int lastindex = 0;
                    while ((bread = arq.read(buffer)) != -1) {
                        System.arraycopy(buffer, 0, bs, lastindex, bread);
                        lastindex += bread;
                    }
                    arquivoTransf = bs;
                    Util.mensagemInformacao("Arquivo carregado com sucesso!");
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, "Falha ao ler arquivo.", "Erro", JOptionPane.ERROR_MESSAGE);
                }

                // Closing runs after the inner try, so the stream is closed even when reading
                // failed.
                try {
                    arq.close();
                } catch (IOException ex) {
                    System.out.println("Falha ao fechar arquivo. " + ex);
                }
            } catch (FileNotFoundException ex) {
                Util.erro("Falha ao atualizar arquivo. ", ex);
            }
        }
    }

    /**
     * Like the other save methods, this updates only the row of the current órgão and exercise and
     * commits it at once. When that row does not exist, nothing is written and no error is shown.
     */
    private void salvarAssinaturaContador() {
        String sql = "UPDATE CONTABIL_PARAMETRO SET ASSINATURA_CONTADOR = ? WHERE " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and " +
                "ID_EXERCICIO = " + Global.exercicio;

        byte[] bytes = pnlAssinaturaContador.getImageBytes();
        PreparedStatement pstm = acesso.prepareStatement(
                sql
        );
        try {
            pstm.setBytes(1, bytes);
            pstm.execute();
            pstm.close();
            acesso.getConexao().commit();
        } catch (SQLException ex) {

            Util.erro("Falha ao salvar Assinatura Contador. ", ex);
        }
    }

    private void salvarAssinaturaTesoureiro() {
        String sql = "UPDATE CONTABIL_PARAMETRO SET ASSINATURA_TESOUREIRO = ? WHERE " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and " +
                "ID_EXERCICIO = " + Global.exercicio;

        byte[] bytes = pnlAssinaturaTesoureiro.getImageBytes();
        PreparedStatement pstm = acesso.prepareStatement(
                sql
        );
        try {
            pstm.setBytes(1, bytes);
            pstm.execute();
            pstm.close();
            acesso.getConexao().commit();
        } catch (SQLException ex) {

            Util.erro("Falha ao salvar Assinatura Tesoureiro. ", ex);
        }
    }

    /**
     * Nothing is written until a file has been loaded, so the stored file is never cleared here.
     */
    private void salvarArquivo() {
        if (arquivoTransf != null) {
            String sql = "UPDATE CONTABIL_PARAMETRO SET ARQUIVO_TRANSFERENCIA = ? WHERE " +
                    "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and " +
                    "ID_EXERCICIO = " + Global.exercicio;
            byte[] bytes = arquivoTransf;
            PreparedStatement pstm = acesso.prepareStatement(
                    sql
            );
            try {
                pstm.setBytes(1, bytes);
                pstm.execute();
                pstm.close();
                acesso.getConexao().commit();
            } catch (Exception ex) {

                Util.erro("Falha ao salvar arquivo. ", ex);
            }
        }
    }

    private void salvarCaminhoBd() {
        String sql = "UPDATE CONTABIL_PARAMETRO SET CAMINHO_BD_ANEXO = ? WHERE " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and " +
                "ID_EXERCICIO = " + Global.exercicio;
        PreparedStatement pstm = acesso.prepareStatement(
                sql
        );
        try {
            pstm.setString(1, txtCaminhoBanco.getText());
            pstm.execute();
            pstm.close();
            acesso.getConexao().commit();
        } catch (Exception ex) {

            Util.erro("Falha ao salvar caminho do Banco de dados de Anexo. ", ex);
        }
    }

    /**
     * Clears the list first, so repeated calls do not accumulate entries.
     */
    private void preencherSimNao() {
        Valor v = new Valor();
        contratanteAssinatura.removeAllItems();

        v.setAlias("Sim");
        v.setValor("S");
        contratanteAssinatura.addItem(v);

        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        contratanteAssinatura.addItem(v);

        v = new Valor();
        v.setAlias("Não se aplica");
        v.setValor("NA");
    }

    /**
     * Lists only contratantes not linked to an empenho. Rows are appended without clearing the
     * model, so each call adds the results again.
     */
    private void preencherTabelaContratante() {
        try {
            String sql = "select r.* from CONTABIL_EMPENHO_CONTRATANTE R\n" +
                    "where r.id_empenho is null and " +
                    "r.ID_EXERCICIO = " + Global.exercicio + " and " +
                    "r.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlContratante.addRow();
                r.setCellData(0, rs.getString("CPF"));
                r.setCellData(1, rs.getString("NOME"));
                r.setCellData(2, rs.getString("EMAIL_PROFISSIONAL"));
                r.setCellData(3, rs.getString("EMAIL_PESSOAL"));
                r.setCellData(4, rs.getString("ASSINOU_CONTRATO"));
                mdlContratante.fireTableDataChanged();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The four placeholders are bound in the same order as the columns listed in the SET clause.
     */
    private void salvarParecerAdiantamento() {
        String sql = "UPDATE CONTABIL_PARAMETRO SET RELAT_ADIANTAMENTO_FAVORAVEL = ?, CONCL_ADIANTAMENTO_FAVORAVEL = ?, \n" +
                " RELAT_ADIANTAMENTO_DESFAVORAVEL = ?, CONCL_ADIANTAMENTO_DESFAVORAVEL = ? \n" +
                "WHERE " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and " +
                "ID_EXERCICIO = " + Global.exercicio;

        String relatFavoravel = jTextAreaRelatFavoravel.getText();
        String concluFavoravel = jTextAreaConcluFavoravel.getText();
        String relatDesfavoravel = jTextAreaRelatDesfavoravel.getText();
        String concluDesfavoravel = jTextAreaConcluDesfavoravel.getText();

        PreparedStatement pstm = acesso.prepareStatement(
                sql
        );
        try {
            pstm.setString(1, relatFavoravel);
            pstm.setString(2, concluFavoravel);
            pstm.setString(3, relatDesfavoravel);
            pstm.setString(4, concluDesfavoravel);
            pstm.execute();
            pstm.close();
            acesso.getConexao().commit();
        } catch (SQLException ex) {

            Util.erro("Falha ao salvar Parecer Adiantamento", ex);
        }
    }

    /**
     * Columns are read by position, so the SELECT order must match the panels: secretário,
     * contador, tesoureiro. Only the first row is used, and with no row the panels keep their
     * current images.
     */
    private void exibirAssinatura() {
        String sql = "SELECT ASSINATURA_SECRETARIO, ASSINATURA_CONTADOR, ASSINATURA_TESOUREIRO\n" +
                "FROM CONTABIL_PARAMETRO WHERE " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND " +
                "ID_EXERCICIO = " + Global.exercicio;
        ResultSet qry = acesso.getQuery(sql);

        try {
            if (qry.next()) {
                byte[] bytes = qry.getBytes(1);
                pnlAssinaturaSecretario.setImageBytes(bytes);
                pnlAssinaturaSecretario.invalidate();

                bytes = qry.getBytes(2);
                pnlAssinaturaContador.setImageBytes(bytes);
                pnlAssinaturaContador.invalidate();

                bytes = qry.getBytes(3);
                pnlAssinaturaTesoureiro.setImageBytes(bytes);
                pnlAssinaturaTesoureiro.invalidate();

            }

            qry.getStatement().close();

        } catch (Exception e) {
            Util.erro("Falha ao atualizar arquivo. ", e);
        }
    }

    private void calcularLimiteSuplementacao() {
        String sql = "SELECT sum(p.VALOR)\n" +
                "FROM CONTABIL_PREVISAO_RECEITA P\n" +
                "WHERE p.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND p.TIPO_PREVISAO = 'PIR'";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        qry.next();

        // Limit = PIR forecast sum × percentage / 100. A sum of 1000000 and a percentage of 10
        // give 100000. The percentage text is read with parseBrStrToDouble.
        double valor = qry.getDouble(1) * (Util.parseBrStrToDouble(txtLimite.getText()) / 100.0);

        txtLimiteValor.setValue(valor);


    }

    /**
     * After confirmation, inserts one liquidation annulment for each annulment found. It copies
     * most fields from the latest non-annulled liquidation and takes date and value from the
     * annulment itself. It stops at the first failed insert, and the count reports only the rows
     * inserted.
     */
    private void gerarAcertoAnlLiquidacao() {
        String[] opcoes = {"Sim", "Não"};
        if (JOptionPane.showOptionDialog(
                this,
                "Deseja confirmar o acerto de anulações de liquidações ?",
                "Confirmação",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
            // Lists annulments of an empenho (type 'EOA') whose original 'EMO' empenho has no
            // liquidation annulment ('S') with the same date and value. The LEFT JOIN with the IS
            // NULL filter keeps only the annulments that still lack one.
            String sql = "SELECT ce.ID_REGEMPENHO, ce.ID_EMPENHO, ce_anl.DATA, ce_anl.VALOR, cl.ID_LIQUIDACAO, ce.NUMERO \n" +
                    "FROM CONTABIL_EMPENHO ce_anl \n" +
                    "INNER JOIN CONTABIL_EMPENHO ce ON ce.ID_EXERCICIO=ce_anl.ID_EXERCICIO AND ce.ID_ORGAO=ce_anl.ID_ORGAO\n" +
                    "AND ce.ID_EMPENHO=ce_anl.ID_EMPENHO AND ce.TIPO_DESPESA = 'EMO'\n" +
                    "LEFT JOIN CONTABIL_LIQUIDACAO cl ON cl.ID_REGEMPENHO=ce.ID_REGEMPENHO AND cl.DATA=ce_anl.DATA\n" +
                    "AND cl.VALOR=ce_anl.VALOR AND cl.ANULACAO = 'S'\n" +
                    "WHERE ce_anl.TIPO_DESPESA='EOA' \n" +
                    "AND ce_anl.DATA >= '2019-10-31'\n" +
                    "AND cl.ID_LIQUIDACAO IS NULL \n" +
                    "ORDER BY ce.ID_EMPENHO";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            int cont = 0;
            while (qry.next()) {
                String sql_liq = "SELECT SUM(VALOR) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + qry.getInt(1);
                EddyDataSource.Query qry_val_liq = acesso.newQuery(sql_liq);
                Double vl_liq = 0.00;
                if (qry_val_liq.next()) {
                    vl_liq = qry_val_liq.getDouble(1);
                }
                // Registers whose liquidation rows, annulled or not, sum to zero or less get no
                // annulment and are not counted.
                if (vl_liq > 0) {
                    cont++;
                    String nome_aplicacao;
                    // The application column depends on the exercise: ID_APLICACAO before 2013,
                    // ID_APLICACAO13 from 2013 on. The select aliases it back to ID_APLICACAO so
                    // that getInt("ID_APLICACAO") reads it either way.
                    if (Global.exercicio < 2013) {
                        nome_aplicacao = "ID_APLICACAO";
                    } else {
                        nome_aplicacao = "ID_APLICACAO13";
                    }
                    // The key is drawn from GEN_LIQUIDACAO before the insert, so a failed insert
                    // still uses up a value.
                    int chave = Acesso.generator(acesso.novaTransacao(), "GEN_LIQUIDACAO");
                    // Passes ID_EMPENHO and NUMERO of the original empenho.
                    String dataReferencia = getDataReferencia(qry.getInt(2), qry.getInt(6));
                    // última liquidação não anulada do empenho
                    sql = "select ID_LIQUIDACAO, DOCUMENTO, HISTORICO, VALOR, VENCIMENTO, OPERADOR, IMPRESSO, ID_PATRIMONIO, INCORPORAR, " + nome_aplicacao + " AS ID_APLICACAO, ID_DETALHE, VENCTO_RETENCAO, SERIE, CEI, DATA from CONTABIL_LIQUIDACAO\n" +
                            "where ID_LIQUIDACAO = (select max(ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO where ANULACAO = 'N' and ID_REGEMPENHO = " + qry.getInt(1) + ")";
                    EddyDataSource.Query qry_liq = acesso.newQuery(sql);
                    qry_liq.next();
                    // When no reference date is found, the date of the copied liquidation is used.
                    // The string goes into the SQL unquoted, so it must be in the form
                    // parseSqlDate returns.
                    if (dataReferencia.trim().equals("")) {
                        dataReferencia = Util.parseSqlDate(qry_liq.getDate("DATA"));
                    }

                    // Column order must match the values below. HISTORICO gets " ACERTO
                    // AUTOMATICO" appended, IMPRESSO is 'N' and DT_EMISSAO is null.
                    sql = "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, DATA, DOCUMENTO, HISTORICO, VALOR, VENCIMENTO, OPERADOR, IMPRESSO, ID_PATRIMONIO, INCORPORAR, " + nome_aplicacao + ", ID_DETALHE, VENCTO_RETENCAO, DT_EMISSAO, SERIE, CEI, DATA_REFERENCIA) values (" +
                            chave + ", " +
                            qry.getInt(1) + ", " +
                            "'S', " +
                            Util.parseSqlDate(qry.getDate("DATA")) + ", " +
                            Util.quotarStr(qry_liq.getObject("DOCUMENTO")) + ", " +
                            Util.quotarStr(qry_liq.getObject("HISTORICO") + " ACERTO AUTOMATICO") + ", " +
                            qry.getDouble(4) + ", " +
                            Util.parseSqlDate(qry_liq.getDate("VENCIMENTO")) + ", " +
                            Util.quotarStr(Global.Usuario.login) + ", " +
                            "'N', " +
                            Util.quotarStr(qry_liq.getObject("ID_PATRIMONIO")) + ", " +
                            Util.quotarStr(qry_liq.getObject("INCORPORAR")) + ", " +
                            qry_liq.getInt("ID_APLICACAO") + ", " +
                            qry_liq.getInt("ID_DETALHE") + ", " +
                            Util.parseSqlDate(qry_liq.getDate("VENCTO_RETENCAO")) + ", " +
                            "null, " +
                            Util.quotarStr(qry_liq.getObject("SERIE")) + ", " +
                            Util.quotarStr(qry_liq.getObject("CEI")) + ", " +
                            dataReferencia + " )";


                    // On failure, rows inserted in earlier iterations remain and no success
                    // message is shown.
                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Falha ao recriar liquidação. Termine o processo manualmente.", acesso.getUltimaMensagem());
                        return;
                    }
                }
            }
            Util.mensagemAlerta("Acerto finalizado com sucesso. " + cont + " registros atualizados.");
        }
    }

    /**
     * Returns the latest date of a positive-value liquidation for the empenho in the current
     * exercise and órgão, formatted by parseSqlDate, or "" when there is none. Empenhos whose
     * supplier is not in the same órgão are dropped by the INNER JOIN with FORNECEDOR.
     */
    private String getDataReferencia(int numEmp, int subEmp) {
        String dataReferencia = "";
        String sql = "select distinct L.DATA FROM CONTABIL_EMPENHO E  LEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO  WHERE E.ID_EMPENHO = " + numEmp + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // With subEmp > 0 only that NUMERO qualifies. Because 'EMO' rows need NUMERO = 0, only
        // 'SEO' rows can match then: subEmp 3 gives only 'SEO' rows with NUMERO 3.
        if (subEmp > 0) {
            sql = sql + " AND E.NUMERO = " + subEmp;
        }
        sql = sql + " AND (E.TIPO_DESPESA in ('EMO') and E.NUMERO = 0 OR E.TIPO_DESPESA = 'SEO' and E.NUMERO <> 0)\n" +
                "and l.valor > 0\n" +
                "order by 1 desc";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            dataReferencia = Util.parseSqlDate(qry.getDate(1));
        }
        return dataReferencia;
    }

    public void salvarDirf() {
        String sql = "UPDATE CONTABIL_PARAMETRO SET CODIGO_DIRF = ? \n" +
                "WHERE ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        String dirf = txtDirf.getText();
        PreparedStatement pstm = acesso.prepareStatement(sql);

        try {
            pstm.setString(1, dirf);
            pstm.execute();
            pstm.close();
            acesso.getConexao().commit();
        } catch (Exception e) {
            Util.erro("Erro ao salvar código DIRF:\n", e);
        }
    }

    /**
     * With no parameter row, the field keeps its current text.
     */
    public void preencherDirf() {
        String sql = "SELECT CODIGO_DIRF FROM CONTABIL_PARAMETRO\n" +
                "WHERE ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                txtDirf.setText(rs.getString(1));
            }
        } catch (SQLException ex) {
            Logger.getLogger(DlgParametro.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
