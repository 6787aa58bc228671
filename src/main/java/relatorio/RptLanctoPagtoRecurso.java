/*
 * Produces a report in one of two ways, chosen in emitirRelatorio by the consulta flag. With the
 * flag off, it uses the ModeloAbstratoRelatorio base with lanctopagto_recurso.jasper. The
 * protected overrides supply that path's parameter map and data source and close its connection
 * afterwards. With the flag on, exibirRelatorio builds a bean list from cmd and fills
 * consulta_pagamento_restos.jasper directly, then shows or prints it. The transacao field is
 * shared between obterFonteDados, which opens it, and aposConstruirRelatorio, which closes it, so
 * those two must run as a pair.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptLanctoPagtoRecurso extends ModeloAbstratoRelatorio {

    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    private boolean visualizar = true;
    private Acesso acesso;
    private Connection transacao;
    /**
     * Starts false; setConsulta(true) must be called before emitirRelatorio to take the bean-list
     * path.
     */
    private boolean consulta = false;

    public RptLanctoPagtoRecurso(Acesso acesso, boolean visualizar, String sql, String titulo, String subtitulo, int numeroRegistro) {
        super(1, "/rpt/lanctopagto_recurso.jasper");
        this.visualizar = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.acesso = acesso;
    }

    public void emitirRelatorio() throws Exception {
        // This path calls the base class's aposConstruirRelatorio through super, not the override
        // below, so transacao is not touched; it was never opened on this path anyway.
        if (isConsulta()) {
            exibirRelatorio();
            super.aposConstruirRelatorio();
        } else {
            // One progress step is shown, then the base class builds and emits the report, viewing
            // it when visualizar is true.
            super.exibirProgresso();
            super.incrementarProgresso();
            try {
                super.emitir(visualizar);
            } catch (Exception ex) {
                throw ex;
            }

        }

    }

    /**
     * Uses its own short-lived transaction, closed in finally whether or not the query works.
     * Unlike exibirRelatorio, a missing organ row or SQL error is not swallowed: it is wrapped in
     * RuntimeException and aborts the report.
     */
    protected void parametrosRelatorio(Map parametros) {
        Connection trans = acesso.novaTransacao();

        try {
            String cidade = null;
            String secretaria = null;
            String setor = null;
            String estado = null;
            String orgao = null;

            // Obtem nome, brasao, cidade e estado do orgao

            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                    + Util.quotarStr(Global.Orgao.id);

            ResultSet qry = trans.createStatement().executeQuery(sql);
            // The result of next() is not checked; with no row, the getString call throws and ends
            // in the RuntimeException below.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            byte[] brasao_bytes = qry.getBytes(2);

            ImageIcon brasao = new ImageIcon();

            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            // Obtem usuario atual e data de emissão
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());

            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            // secretaria and setor are never assigned, so they always reach the template as null.
            parametros.put("secretaria", secretaria);
            parametros.put("setor", setor);
            parametros.put("estado", estado);
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            parametros.put("titulo", titulo);
            parametros.put("subtitulo", subtitulo);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * The transaction is kept in a field, not closed here, because the returned data source reads
     * the open ResultSet while the report is filled. It is closed later in aposConstruirRelatorio.
     */
    protected JRDataSource obterFonteDados() {
        transacao = acesso.novaTransacao();

        try {
            ResultSet qry = transacao.createStatement().executeQuery(cmd);
            return new JRResultSetDataSource(qry);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Requires obterFonteDados to have run first. Otherwise transacao is null and close throws
     * NullPointerException, which this SQLException catch does not handle.
     */
    @Override
    protected void aposConstruirRelatorio() {

        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Always uses consulta_pagamento_restos.jasper, whatever the title. The organ lookup goes
     * through acesso.getQuery rather than a new transaction, and no progress dialog is shown on
     * this path.
     */
    public synchronized void exibirRelatorio() {

        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // Obtem nome, brasao e estado do orgao

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            // With no organ row, the SQLException is caught and printed, leaving orgao and estado
            // null and the crest empty.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Obtem usuario atual e data de emissão
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);

        JasperPrint impressao = null;
        try {

            List<TabelaConsulta> listaConsulta = getRelatorioConsulta(cmd);
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listaConsulta);

            impressao = JasperFillManager.fillReport(
                    this.getClass().getResourceAsStream("/rpt/consulta_pagamento_restos.jasper"), parametros, ds);

            if (visualizar) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (JRException e) {

            JOptionPane op = new JOptionPane();
            op.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);

        }

    }

    /**
     * Maps each row of sql by position over 15 columns: 0 id, 1 commitment, 2 date, 3 supplier, 4
     * ficha, 5 history, 6 sub-element, 7 convenio, 8 document, 9 and 10 amounts, 11 account, 12 to
     * 14 integer codes. Only column 7 may be null. A null in columns 1, 3, 5, 6, 8 or 11 throws at
     * toString.
     */
    public List<TabelaConsulta> getRelatorioConsulta(String sql) {
        List<TabelaConsulta> lista = new ArrayList();
        Vector qry = acesso.getVector(sql);
        for (int i = 0; i < qry.size(); i++) {

            Object itm[] = (Object[]) qry.get(i);

            TabelaConsulta tab = new TabelaConsulta();

            tab.setID(Util.extrairInteiro(itm[0]));
            tab.setID_EMPENHO(itm[1].toString());
            tab.setDATA(Util.parseSqlToBrDate(itm[2]));
            tab.setFORNECEDOR(itm[3].toString());
            tab.setFICHA(Util.extrairInteiro(itm[4]));
            tab.setHISTORICO(itm[5].toString());
            tab.setSUB_ELEMENTO(itm[6].toString());
            tab.setCONVENIO(itm[7] != null ? itm[7].toString() : null);
            tab.setDOCUMENTO(itm[8].toString());
            tab.setLIQUIDADO(Util.extrairDouble(itm[9]));
            tab.setPAGO(Util.extrairDouble(itm[10]));
            tab.setCONTA(itm[11].toString());
            tab.setREC_EMP(Util.extrairInteiro(itm[12]));
            tab.setREC_PAGTO(Util.extrairInteiro(itm[13]));
            tab.setCONTA_LIQUID(Util.extrairInteiro(itm[14]));

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Fields are read by JRBeanCollectionDataSource through these getters, so the template's field
     * names must equal the getter names. It is a non-static inner class and needs an enclosing
     * instance.
     */
    public class TabelaConsulta {

        private int ID;
        private String ID_EMPENHO;
        private String DATA;
        private String FORNECEDOR;
        private int FICHA;
        private String HISTORICO;
        private String SUB_ELEMENTO;
        private String CONVENIO;
        private String DOCUMENTO;
        private double LIQUIDADO;
        private double PAGO;
        private String CONTA;
        private int REC_EMP;
        private int REC_PAGTO;
        private int CONTA_LIQUID;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getID_EMPENHO() {
            return ID_EMPENHO;
        }

        public void setID_EMPENHO(String ID_EMPENHO) {
            this.ID_EMPENHO = ID_EMPENHO;
        }

        public String getDATA() {
            return DATA;
        }

        public void setDATA(String DATA) {
            this.DATA = DATA;
        }

        public String getFORNECEDOR() {
            return FORNECEDOR;
        }

        public void setFORNECEDOR(String FORNECEDOR) {
            this.FORNECEDOR = FORNECEDOR;
        }

        public int getFICHA() {
            return FICHA;
        }

        public void setFICHA(int FICHA) {
            this.FICHA = FICHA;
        }

        public String getHISTORICO() {
            return HISTORICO;
        }

        public void setHISTORICO(String HISTORICO) {
            this.HISTORICO = HISTORICO;
        }

        public String getSUB_ELEMENTO() {
            return SUB_ELEMENTO;
        }

        public void setSUB_ELEMENTO(String SUB_ELEMENTO) {
            this.SUB_ELEMENTO = SUB_ELEMENTO;
        }

        public String getCONVENIO() {
            return CONVENIO;
        }

        public void setCONVENIO(String CONVENIO) {
            this.CONVENIO = CONVENIO;
        }

        public String getDOCUMENTO() {
            return DOCUMENTO;
        }

        public void setDOCUMENTO(String DOCUMENTO) {
            this.DOCUMENTO = DOCUMENTO;
        }

        public double getLIQUIDADO() {
            return LIQUIDADO;
        }

        public void setLIQUIDADO(double LIQUIDADO) {
            this.LIQUIDADO = LIQUIDADO;
        }

        public double getPAGO() {
            return PAGO;
        }

        public void setPAGO(double PAGO) {
            this.PAGO = PAGO;
        }

        public String getCONTA() {
            return CONTA;
        }

        public void setCONTA(String CONTA) {
            this.CONTA = CONTA;
        }

        public int getREC_EMP() {
            return REC_EMP;
        }

        public void setREC_EMP(int REC_EMP) {
            this.REC_EMP = REC_EMP;
        }

        public int getREC_PAGTO() {
            return REC_PAGTO;
        }

        public void setREC_PAGTO(int REC_PAGTO) {
            this.REC_PAGTO = REC_PAGTO;
        }

        public int getCONTA_LIQUID() {
            return CONTA_LIQUID;
        }

        public void setCONTA_LIQUID(int CONTA_LIQUID) {
            this.CONTA_LIQUID = CONTA_LIQUID;
        }

    }

    /**
     * @return the consulta
     */
    public boolean isConsulta() {
        return consulta;
    }

    /**
     * @param consulta the consulta to set
     */
    public void setConsulta(boolean consulta) {
        this.consulta = consulta;
    }

}
