/*
 * Assembles the fiscal management summary. exibirRelatorio reads the órgão header and the
 * exercise's signatories into a parameter map. getBalanco then runs the other Syriria reports off
 * screen and adds their totals as a0, a1, a2, a4 and a5. The finished map fills
 * percentual_pessoal.jasper, which is shown or printed and, when requested, first stored as a
 * transparency report. One DlgProgresso, created in the constructor, is advanced through steps 1
 * to 8 across both methods, and setEnviarTransp must be called before exibirRelatorio to take
 * effect.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the fiscal management summary (percentual_pessoal.jasper) from totals taken from other
 * Syriria reports. It then shows or prints the summary and, when enviarTransp is set, stores it as
 * a transparency report.
 */
public class RptSyririaGestaoFiscal {

    private Acesso acesso;
    private DlgProgresso progress;
    private Boolean ver_tela = true; // true = visualizcao, false = impressora.    
    /**
     * Quadrimestre index. The values 1, 2 and 3 select both the matching debt total and the
     * transparency period; any other value selects neither.
     */
    private int quad;
    private String quadrimestre;
    /**
     * Reference passed to each source report. getBalanco also reads characters 4–5 of it as a
     * month number, so it needs at least six characters.
     */
    private String refQuadrimestral;
    private double totalDivida = 0;
    private boolean enviarTransp;
    /**
     * Closing month of the chosen quadrimestre. It is set only when sending to transparency and is
     * used there as the period number.
     */
    private int bim2;

    public RptSyririaGestaoFiscal(Acesso acesso, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, Dialog dlg) {
        super();

        this.acesso = acesso;
        ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        this.refQuadrimestral = refQuadrimestral;

        // The dialog is made visible only in preview mode. The explicit update paints it at once,
        // before the queries below run.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);

        if (visualizar) {
            progress.setVisible(true);
        }
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;

        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // Eight steps in all: steps 1–3 and 8 are set in this method, and steps 4–7 inside
        // getBalanco.
        progress.setMaxProgress(8);
        
        // obtencao dos arquivos necessarios para o relatorio
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        progress.setProgress(1);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If reading fails, the error is only logged and name,
            // city, state and crest stay null; the report is still built with those nulls.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // monta o logo
        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the icon stays empty, so getImage yields null for the logo
        // parameter.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // monta o rodape
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        progress.setProgress(2);

        // monta os parametros
        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("quadrimestre", quadrimestre);
        parametros.put("ano", String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        //Dados das assinaturas
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = this.acesso.newQuery(sql);
        // Only the first matching EXERCICIO row is read. ASSINATURA3 feeds the prefeito fields and
        // ASSINATURA2 the finance secretary fields.
        qry_as.next();

        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        //assina prefeito
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);

        //assina secretario financa
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);

        //assina contador
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));

        //assina Controle Interno
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
        
        progress.setProgress(3);

        // Must run before the fill, because it puts a0, a1, a2, a4 and a5 into this map; it also
        // advances progress through steps 4–7.
        getBalanco(parametros);
        
        // The report's data rows come from this EXERCICIO query, while the figures themselves
        // travel as parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;// periodo

        progress.setProgress(8);
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/percentual_pessoal.jasper"), parametros, jrRS);

            if (isEnviarTransp()) {
                // Maps the quadrimestre to its closing month, which becomes the transparency
                // period; for example, quad 2 gives 8. Any other quad leaves bim2 at its previous
                // value, which is 0 on first use.
                switch (quad) {
                    case 1:
                        bim2 = 4;
                        break;
                    case 2:
                        bim2 = 8;
                        break;
                    case 3:
                        bim2 = 12;
                        break;
                }

                // Looks up the transparency report type id by its name and the number 78. The
                // filled print is then stored under the exercise, period, órgão and user.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "GESTÃO FISCAL - VER. 29/04/2020", 78);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }

            // Preview opens a viewer that does not exit the application when closed. Otherwise the
            // progress dialog is hidden and the print is sent without showing a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            progress.setProgress(8);
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached on both the success and the failure path.
        progress.dispose();
    }

    /**
     * Runs each source report without showing it and copies its total into param. Global.exercicio
     * chooses the source class. a2 also depends on quad and stays unset when quad is not 1, 2 or
     * 3.
     */
    public void getBalanco(Map param) {
        // pegar total 0
        if (Global.exercicio >= 2018) {
            RptSyririaAnexoIII_xml_2018 rpt = new RptSyririaAnexoIII_xml_2018(this.acesso, false, 0, 0, null, refQuadrimestral, Global.exercicio, null);
            rpt.getBalancoSyriria(null);
            param.put("a0", rpt.getTotExercicioAtual());
        } else {
            RptSyririaAnexoIII rpt = new RptSyririaAnexoIII(this.acesso, false, 0, 0, null, refQuadrimestral, null);
            rpt.getBalancoSyriria(null);

            param.put("a0", rpt.getTotExercicioAtual());
        }

        //pegar total 1
        progress.setProgress(4);
        // Unlike the other source calls, this one receives an empty map instead of null.
        RptSyririaPessoal rpt2 = new RptSyririaPessoal(this.acesso, false, 0, 0, null, refQuadrimestral, null);
        rpt2.getBalancoSyriria(new HashMap<String, String>());
        param.put("a1", rpt2.getTotalPessoal());

        // pegar total 2 
        progress.setProgress(5);
        // divida liquida consolidada        
        if (Global.exercicio == 2017) {
            RptSyririaDividaLiquida_2017 rpt3 = new RptSyririaDividaLiquida_2017(this.acesso, false, 0, null, refQuadrimestral, null);
            rpt3.getBalancoSyriria(null);
            //pegar a2
            if (quad == 1) {
                param.put("a2", rpt3.getTotalDividaQ1());
            } else if (quad == 2) {
                param.put("a2", rpt3.getTotalDividaQ2());
            } else if (quad == 3) {
                param.put("a2", rpt3.getTotalDividaQ3());
            }
        } else if (Global.exercicio == 2018) {
            RptSyririaDividaLiquida_2018 rpt3 = new RptSyririaDividaLiquida_2018(this.acesso, false, 0, null, refQuadrimestral, null);
            rpt3.getBalancoSyriria(null);
            //pegar a2
            if (quad == 1) {
                param.put("a2", rpt3.getTotalDividaQ1());
            } else if (quad == 2) {
                param.put("a2", rpt3.getTotalDividaQ2());
            } else if (quad == 3) {
                param.put("a2", rpt3.getTotalDividaQ3());
            }
        } else if (Global.exercicio >= 2019) {
            RptSyririaDividaLiquida_2019 rpt3 = new RptSyririaDividaLiquida_2019(this.acesso, false, quad, null, refQuadrimestral, true, 1,  quad, null);
            rpt3.setMostrarTela(false);
            rpt3.exibirRelatorio();
            //pegar a2
            if (quad == 1) {
                param.put("a2", rpt3.getTotalDividaQ1());
            } else if (quad == 2) {
                param.put("a2", rpt3.getTotalDividaQ2());
            } else if (quad == 3) {
                param.put("a2", rpt3.getTotalDividaQ3());
            }
        } else {
            RptSyririaDividaLiquida rpt3 = new RptSyririaDividaLiquida(this.acesso, false, 0, null, refQuadrimestral, null);
            rpt3.getBalancoSyriria(null);
            //pegar a2
            if (quad == 1) {
                param.put("a2", rpt3.getTotalDividaQ1());
            } else if (quad == 2) {
                param.put("a2", rpt3.getTotalDividaQ2());
            } else if (quad == 3) {
                param.put("a2", rpt3.getTotalDividaQ3());
            }
        }
        progress.setProgress(6);

        // pegar total 4 e 5 (ultimos dois meses do periodo)
        String meses = "" + (Util.extrairInteiro(refQuadrimestral.substring(4, 6)) - 1) + "," + Util.extrairInteiro(refQuadrimestral.substring(4, 6));
        RptSyririaOperacaoCredito rpt4 = new RptSyririaOperacaoCredito(this.acesso, false, 0, 0, null, meses, null);
        rpt4.getRelatorio(true);
        progress.setProgress(7);
        // a4 and a5 both come from the same single run of the credit report.
        param.put("a4", rpt4.getTotalCredito());
        param.put("a5", rpt4.getTotalAro());
        
        // Closes the progress dialog once the totals are gathered; exibirRelatorio disposes it
        // again after output.
        progress.dispose();
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
