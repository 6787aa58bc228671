/*
 * Builds a Jasper listing of planning programs and their indicators from a parsed planning
 * registry, then shows or prints it. The constructor opens a progress dialog. exibirRelatorio
 * reads the header organ name and crest, then calls getRelatorio to flatten the registry into one
 * row per program–indicator pair. It fills the programasPpa template with those rows and disposes
 * the dialog at the end.
 */
package relatorio.balanco.syriria;

import syriria.CadastroSyriria;
import syriria.ppl.xml.cadastroplanejamento.CadastroPlanejamento_;
import syriria.ppl.xml.cadastroplanejamento.Indicador_;
import syriria.ppl.xml.cadastroplanejamento.Programa_;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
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

public class RptSyririaCadastro {

    private Acesso acesso;
    private DlgProgresso progress;

    private Boolean ver_tela = true;

    private CadastroPlanejamento_ planejamento;

    /**
     * Opens the progress dialog with no parent and paints it at once, so it stays visible while
     * exibirRelatorio runs.
     */
    public RptSyririaCadastro(Acesso acesso, Boolean visualizar, CadastroPlanejamento_ planejamento) {

        this.acesso = acesso;

        this.ver_tela = visualizar;

        this.planejamento = planejamento;

        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String nome_orgao = null;

        //obtem nome e endereco do orgao
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO "
                + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        // Only the first row is read; if there is no row or the read fails, the error is printed
        // and the name and crest stay null.
        try {
            // captura o primeiro (e unico) retorno
            qry.next();

            nome_orgao = qry.getString(1);

            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        //gera um texto com o nome do usuario e a data/hora
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        // Unlike the crest check above, logo is always set; with no crest bytes the empty
        // ImageIcon gives a null image.
        parametros.put("logo", brasao.getImage());

        parametros.put("orgao", nome_orgao);

        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        JasperPrint impressao = null;

        try {

            InputStream input = this.getClass().getResourceAsStream("/rpt/programasPpa.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // Viewing opens a viewer that does not exit the application when closed; printing
            // hides the progress dialog and prints without a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Entries that are not Programa_ are skipped, and a program without indicators adds no row.
     * For example, program 10 "Saúde" with indicator 3 "Cobertura" gives a row with "Programa: 10
     * - Saúde" and "Indicador: 3 - Cobertura".
     */
    public List getRelatorio() {

        List<Tabela> lista = new ArrayList<>();

        progress.setMaxProgress(planejamento.getEntradas().size());
        int i = 0;
        for (CadastroSyriria ca : planejamento.getEntradas()) {
            if (ca instanceof Programa_) {
                Programa_ pr = (Programa_) ca;
                for (Indicador_ in : pr.getIndicador()) {
                    progress.setProgress(i);
                    Tabela tab = new Tabela();
                    tab.setPrograma("Programa: " + pr.getNumeroPrograma() + " - " + pr.getNomePrograma());
                    tab.setIndicador("Indicador: " + in.getCodigoIndicador() + " - " + in.getNomeIndicador());
                    lista.add(tab);
                    i++;
                }
            }
        }

        return lista;
    }

    /**
     * Row bean for JRBeanCollectionDataSource; the template reads it through the programa and
     * indicador getters.
     */
    public class Tabela {

        private String programa;
        private String indicador;

        public Tabela() {

        }

        public String getPrograma() {
            return programa;
        }

        public void setPrograma(String programa) {
            this.programa = programa;
        }

        public String getIndicador() {
            return indicador;
        }

        public void setIndicador(String indicador) {
            this.indicador = indicador;
        }

    }

}
