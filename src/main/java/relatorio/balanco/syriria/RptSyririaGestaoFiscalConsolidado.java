/*
 * Produces the consolidated fiscal management summary using the same parameter keys and
 * percentual_pessoal.jasper layout as RptSyririaGestaoFiscal. The flow is the same: header and
 * signatory data first, then getBalanco adds a0, a1, a2, a4 and a5 from consolidated source
 * reports run off screen, then fill, optional transparency storage, and preview or print. This
 * class sets no progress steps; the dialog is only shown and disposed. The setters for prev,
 * periodo, mes and enviarTransp are read during exibirRelatorio, so they must be called before it.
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
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Consolidated version of RptSyririaGestaoFiscal. It uses the same layout and flow, but totals come
 * from the consolidated reports, and the pessoal and 2019–2020 debt reports receive prev.
 */
public class RptSyririaGestaoFiscalConsolidado {

    private Acesso acesso;
    private DlgProgresso progress;
    private Boolean ver_tela = true; // true = visualizcao, false = impressora.    
    /**
     * Quadrimestre index. The values 1, 2 and 3 pick the debt total and the transparency period;
     * the personnel month treats every value other than 1 and 2 like 3.
     */
    private int quad;
    private String quadrimestre;
    /**
     * Reference passed to the source reports. getBalanco also reads characters 4–5 of it as a
     * month, so it needs at least six characters.
     */
    private String refQuadrimestral;
    private List<String> orgaos;
    private double totalDivida = 0;
    /**
     * Value handed to the personnel report's setOrgaoPrev and, for 2019 and 2020, to the debt
     * report's setPrevidencia. It is 3 unless setPrev changes it.
     */
    private int prev = 3;
    private boolean enviarTransp;
    /**
     * Closing month used as the transparency period. The 2021 branch of getBalanco declares a
     * local with the same name, so the values set there never reach this field.
     */
    private int bim2;
    /**
     * Passed together with mes only to the debt report used from 2021 on.
     */
    private boolean periodo;
    /**
     * Set only through setMes and read through getMes for the debt report used from 2021 on. The
     * local mes inside getBalanco is a separate variable that serves the personnel report.
     */
    private int mes;

    public RptSyririaGestaoFiscalConsolidado(Acesso acesso, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, Dialog dlg) {
        super();

        this.acesso = acesso;
        ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        this.refQuadrimestral = refQuadrimestral;

        // The dialog is made visible only in preview mode, and the explicit update paints it
        // before the queries run.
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

        // obtencao dos arquivos necessarios para o relatorio
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If reading fails, the error is only logged and name,
            // city, state and crest stay null for the report.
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
        // Without crest bytes the icon stays empty, so the logo parameter gets null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // monta o rodape
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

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
        
        // Must run before the fill, because it supplies a0, a1, a2, a4 and a5 through this map.
        getBalanco(parametros);

        // The data rows come from this EXERCICIO query, while the figures arrive as parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;// periodo
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/percentual_pessoal.jasper"), parametros, jrRS);

            if (isEnviarTransp()) {
                // The closing month of the quadrimestre becomes the transparency period; for
                // example, quad 3 gives 12. Any other quad keeps the field's previous value, which
                // is 0 on first use.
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

                // Looks up the transparency report type id by its name and the number 78, then
                // stores the filled print under the exercise, period, órgão and user.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "GESTÃO FISCAL - VER. 29/04/2020", 78);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }

            // The viewer does not exit the application when closed. The print path hides the
            // progress dialog and prints without a print dialog.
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
     * Runs the consolidated source reports hidden and copies their totals into param. The year
     * picks each class. a2 stays unset when quad is not 1, 2 or 3.
     */
    public void getBalanco(Map param) {
        // pegar total 0
        if (Global.exercicio >= 2018) {
            RptSyririaAnexoIII_xml_2018_Consolidado rpt = new RptSyririaAnexoIII_xml_2018_Consolidado(this.acesso, false, 0, 0, null, refQuadrimestral, Global.exercicio, null);
            rpt.getBalancoSyriria(null);
            param.put("a0", rpt.getTotExercicioAtual());
        } else {
            RptSyririaAnexoIIIConsolidado rpt = new RptSyririaAnexoIIIConsolidado(this.acesso, false, 0, 0, null, refQuadrimestral, null);
            rpt.getBalancoSyriria(null);
            param.put("a0", rpt.getTotExercicioAtual());
        }
        //pegar a1

        int mes = 4;
        if (quad == 1) {
            mes = 4;
        } else if (quad == 2) {
            mes = 8;
        } else {
            mes = 12;
        }
        // The report receives 1 and that month, plus prev through setOrgaoPrev. It then runs
        // hidden through exibirRelatorio before its total is read.
        RptSyririaPessoalConsolidado rpt2 = new RptSyririaPessoalConsolidado(acesso, false, 1, mes, "", refQuadrimestral, null);
        rpt2.setOrgaoPrev(prev);
        rpt2.setMostrarTela(false);
        rpt2.exibirRelatorio();
        param.put("a1", rpt2.getTotalPessoal());
        // pegar total 2 
        // divida liquida consolidada        
        
        if (Global.exercicio >= 2021){
            int bim1 = 0;
            int bim2 = 0;
            // The two closing months of the quadrimestre: quad 2 gives 7 and 8, while any other
            // quad leaves both at 0. These locals hide the bim2 field.
            switch (quad) {
                case 1:
                    bim1 = 3;
                    bim2 = 4;
                    break;
                case 2:
                    bim1 = 7;
                    bim2 = 8;
                    break;
                case 3:
                    bim1 = 11;
                    bim2 = 12;
                    break;
            }                    
            RptSyririaDividaLiquida_2021 rpt3 = new RptSyririaDividaLiquida_2021(this.acesso, false, quad, null,  refQuadrimestral, false, bim1, bim2, null, isPeriodo(), getMes());
            rpt3.getBalancoSyriria(null);
            //pegar a2
            if (quad == 1) {
                param.put("a2", rpt3.getTotalDividaQ1());
            } else if (quad == 2) {
                param.put("a2", rpt3.getTotalDividaQ2());
            } else if (quad == 3) {
                param.put("a2", rpt3.getTotalDividaQ3());
            }            
        } else if (Global.exercicio == 2017) {
            RptSyririaDividaLiquidaConsolidado_2017 rpt3 = new RptSyririaDividaLiquidaConsolidado_2017(this.acesso, false, 0, null, refQuadrimestral, null);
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
            RptSyririaDividaLiquidaConsolidado_2018 rpt3 = new RptSyririaDividaLiquidaConsolidado_2018(this.acesso, false, 0, null, refQuadrimestral, null);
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
            // Receives refQuadrimestral twice, 1 and quad, plus prev through setPrevidencia. It
            // runs hidden through exibirRelatorio before its totals are read.
            RptSyririaDividaLiquida_2019 rpt3 = new RptSyririaDividaLiquida_2019(this.acesso, false, 1, refQuadrimestral, refQuadrimestral, false, 1, quad, null);
            rpt3.setPrevidencia(prev);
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
            RptSyririaDividaLiquidaConsolidado rpt3 = new RptSyririaDividaLiquidaConsolidado(this.acesso, false, 0, null, refQuadrimestral, null);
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
        // pegar total 4 e 5 (ultimos dois meses do periodo)
        String meses = "" + (Util.extrairInteiro(refQuadrimestral.substring(4, 6)) - 1) + "," + Util.extrairInteiro(refQuadrimestral.substring(4, 6));
        RptSyririaOperacaoCreditoConsolidado rpt4 = new RptSyririaOperacaoCreditoConsolidado(this.acesso, false, 0, 0, null, meses, null);
        rpt4.getRelatorio(true);
        // a4 and a5 both come from this single run of the consolidated credit report.
        param.put("a4", rpt4.getTotalCredito());
        param.put("a5", rpt4.getTotalAro());
         // Closes the dialog before the fill; exibirRelatorio disposes it again at the end.
         progress.dispose();
    }

    public int getPrev() {
        return prev;
    }

    public void setPrev(int prev) {
        this.prev = prev;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

    public boolean isPeriodo() {
        return periodo;
    }

    public void setPeriodo(boolean periodo) {
        this.periodo = periodo;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }
}
