/*
 * Builds a chart-of-accounts listing with JasperReports and either shows it in a viewer or prints
 * it. The constructor stores the caller's count and data queries and opens a progress dialog at
 * once. exibirRelatorio first calls getRelatorio, which runs the count query to size the progress
 * bar and then turns each data row into a Tabela bean. It then reads the header fields from the
 * CONTABIL_ORGAO row for Global.Orgao.id, fills the template, and optionally registers the result
 * through Funcao when enviarTransp is true. The progress dialog is disposed at the end.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptListagemPlanoContas {

    private final Acesso acesso;
    private final DlgProgresso progress;
    private final String sql;
    private final String sqlCount;
    /**
     * Holds the constructor's visualizar flag: true opens a viewer and false prints directly.
     */
    private Boolean imprimir;
    /**
     * Starts as null, and exibirRelatorio treats null the same as false.
     */
    private Boolean enviarTransp;

    /**
     * sql must return the columns ID_PLANO, NIVEL, NATUREZA, VAR_NAT_SALDO and NOME, and the first
     * column of sqlCount's first row must hold the row count. The dialog opened here is disposed
     * only by exibirRelatorio or by a failure in getRelatorio.
     */
    public RptListagemPlanoContas(Acesso acesso, Boolean visualizar, String sql, String sqlCount, Dialog dlg) {
        this.acesso = acesso;
        this.imprimir = visualizar;
        this.sql = sql;
        this.sqlCount = sqlCount;

        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Paints the dialog immediately so its label is visible before the queries block the
        // thread.
        this.progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        Map parametros = new HashMap();

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        // If the organ row is missing or a read fails, the exception is only printed, the header
        // values stay null, and the report is still filled.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // The image is built only when BRASAO returned bytes, so "logo" is absent from the
        // parameters otherwise.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";

        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);

        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {
            // The template is loaded from the classpath, and any load, fill or registration error
            // lands in the catch below, which shows a message dialog.
            InputStream input = getClass().getResourceAsStream("/rpt/ListagemPlanoContas.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (Boolean.TRUE.equals(enviarTransp)) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Listagem do Plano de Contas", 43);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
            }

            // The viewer is built with exitOnClose false, so closing it does not end the
            // application. In the print branch the progress dialog is hidden first, and
            // printReport(..., false) prints without showing a print dialog.
            if (imprimir) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e.getMessage());
        }
        // Runs after both success and failure, so the dialog never outlives this call.
        progress.dispose();
    }

    /**
     * Uses its own transaction connection, which is closed in finally, and any error from close is
     * ignored. On a query failure it disposes the progress dialog, reports the error through
     * Util.erro, and returns the rows collected up to that point.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        Connection transacao = acesso.novaTransacao();

        try {
            ResultSet rs = transacao.createStatement().executeQuery(sqlCount);
            rs.next();
            progress.setMaxProgress(rs.getInt(1));
            int count = 0;
            rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                // The counter is incremented before it is shown, so the last of 3 rows sets
                // progress to 3, which matches the maximum taken from sqlCount.
                progress.setProgress(++count);
                Tabela tab = new Tabela();
                // contas de nível 6 saem recuadas na listagem
                if (rs.getInt("NIVEL") == 6) {
                    tab.setConta("      " + Util.mascarar("#.#.#.#.#.##.##", rs.getString("ID_PLANO")));
                } else {
                    tab.setConta(Util.mascarar("#.#.#.#.#.##.##", rs.getString("ID_PLANO")));

                }
                tab.setNatureza(rs.getString("NATUREZA"));
                tab.setVarNatureza(rs.getString("VAR_NAT_SALDO"));
                // NIVEL is kept as text here, although it was read as an int above to decide the
                // indent.
                tab.setNivel(rs.getString("NIVEL"));
                tab.setDescricao(rs.getString("NOME"));
                lista.add(tab);
            }
        } catch (Exception ex) {
            progress.dispose();
            Util.erro("Falha ao gerar relatório!", ex);
        } finally {
            try {
                transacao.close();
            } catch (SQLException e) {
            }
        }
        return lista;

    }

    /**
     * Serves as the bean read by the Jasper template, whose fields are resolved through these
     * getter property names. Because it is a non-static inner class, each instance belongs to a
     * report object.
     */
    public class Tabela {

        private String conta;
        private String natureza;
        private String varNatureza;
        private String nivel;
        private String descricao;

        public String getConta() {
            return conta;
        }

        public void setConta(String conta) {
            this.conta = conta;
        }

        public String getNatureza() {
            return natureza;
        }

        public void setNatureza(String natureza) {
            this.natureza = natureza;
        }

        public String getVarNatureza() {
            return varNatureza;
        }

        public void setVarNatureza(String varNatureza) {
            this.varNatureza = varNatureza;
        }

        public String getNivel() {
            return nivel;
        }

        public void setNivel(String nivel) {
            this.nivel = nivel;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }

    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio to have any effect.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
