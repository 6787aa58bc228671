package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
 * Builds the SYRIRIA Anexo III report consolidated over every organ in CONTABIL_ORGAO. The figures
 * come from the stored "SYRIRIA - CONTA CORRENTE ISOL" XML files, and report rows are passed to
 * Jasper only as parameters.
 */
public class RptSyririaAnexoIII_xml_2019_Consolidado
{

    private final Acesso acesso;
    private final DlgProgresso progress;
    private DetalheMovimentoMensal_ corrente;
    private final ArrayList lstCorrente = new ArrayList();
    private final int bim1, bim2;
    private final String bimestre;
    private boolean ver_tela = true;
    private double totExercicioAnt, totExercicioAtual, totExercicioAtual2, totExercicioAtual3, totTransfIndividuais, totTransfBancada;
    private final String refAnual14, refAnual13, refBimestral;
    private List<String> orgaos;
    private int previdencia = 3;
    private final int exercicio;
    private final boolean periodo;
    private final int mes;
    private boolean enviarTransp;
    private int mesRef = 0;
    private boolean arquivosFaltando;

    public RptSyririaAnexoIII_xml_2019_Consolidado(Acesso acessoPrincipal, boolean visualizar,
            int bim1, int bim2, String bimestre, String refBimestral, int exercicio, Dialog dlg,
            boolean periodo, int mes)
    {
        acesso = acessoPrincipal;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.refBimestral = refBimestral;// pega a referencia do ultimo bimestre
        this.exercicio = exercicio;
        this.periodo = periodo;
        this.mes = mes;
        // For exercicio 2019 these are "201813" and "201814".
        refAnual14 = (exercicio - 1) + "14";//referencia 14 do ano anterior, desconsiderada na leitura dos arquivos
        refAnual13 = (exercicio - 1) + "13";//referencia 13 do ano anterior, desconsiderada na leitura dos arquivos
        //monta a janela de andamento do relatório
        if (dlg != null)
        {
            progress = new DlgProgresso(dlg, 0, 0);
        } else
        {
            progress = new DlgProgresso (null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        if (visualizar)
        {
            progress.setVisible(true);
        }
        // Paints the dialog at once, because the calling thread goes straight on into the slow
        // loading and never yields to repaint it.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio()
    {
        String secretaria = null;//String para preencher a secretaria
        String setor = null;//String para preencher o setor
        String estado = null, orgao = null, nome_bim = "";
        // The header uses the session organ even though the figures are consolidated over all
        // organs.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);//ler o nome e a imagem do brasao do orgao
        byte[] brasao_bytes = null;//vetor declarado para ler a imagem do brasao
        
        try
        {
            // If the organ row is missing, the read throws and is caught. Organ name and state
            // stay null and the crest stays empty.
            qry.next();//le os registros
            orgao = qry.getString(1);//le o nome do orgao
            estado = qry.getString(4);//pega o estado
            brasao_bytes = qry.getBytes(2);//pega a imagem do brasão
        } catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        //cria um simbolo para imprimir a imagem do brasao
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        //pegar o nome do usuario
        String usuario_data = Global.Usuario.nome + " - ";
        //prepara o nome quando exibir o sistema
        usuario_data += Util.parseSqlToBrDate(new Date());
        //inclui o exercicio dos dados impressos                                                                             
        if (periodo)
        {
            // Only these exact texts are recognised. Any other bimestre leaves the title empty and
            // mesRef at 0.
            switch (bimestre)
            {
                case "1º BIMESTRE":
                    nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
                    mesRef = 2;
                    break;
                case "2º BIMESTRE":
                    nome_bim = "PERÍODO: JANEIRO A ABRIL " + exercicio + "/BIMESTRE MARÇO-ABRIL";
                    mesRef = 4;
                    break;
                case "3º BIMESTRE":
                    nome_bim = "PERÍODO: JANEIRO A JUNHO " + exercicio + "/BIMESTRE MAIO-JUNHO";
                    mesRef = 6;
                    break;
                case "4º BIMESTRE":
                    nome_bim = "PERÍODO: JANEIRO A AGOSTO " + exercicio + "/BIMESTRE JULHO-AGOSTO";
                    mesRef = 8;
                    break;
                case "5º BIMESTRE":
                    nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
                    mesRef = 10;
                    break;
                case "6º BIMESTRE":
                    nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
                    mesRef = 12;
                    break;
            }
        } else
        {
            // A month outside 1–12 leaves the title empty, but mesRef still takes that value.
            switch (mes)
            {
                case 1:
                    nome_bim = "MÊS: JANEIRO / " + exercicio;
                    break;
                case 2:
                    nome_bim = "MÊS: FEVEREIRO / " + exercicio;
                    break;
                case 3:
                    nome_bim = "MÊS: MARÇO / " + exercicio;
                    break;
                case 4:
                    nome_bim = "MÊS: ABRIL / " + exercicio;
                    break;
                case 5:
                    nome_bim = "MÊS: MAIO / " + exercicio;
                    break;
                case 6:
                    nome_bim = "MÊS: JUNHO / " + exercicio;
                    break;
                case 7:
                    nome_bim = "MÊS: JULHO / " + exercicio;
                    break;
                case 8:
                    nome_bim = "MÊS: AGOSTO / " + exercicio;
                    break;
                case 9:
                    nome_bim = "MÊS: SETEMBRO / " + exercicio;
                    break;
                case 10:
                    nome_bim = "MÊS: OUTUBRO / " + exercicio;
                    break;
                case 11:
                    nome_bim = "MÊS: NOVEMBRO / " + exercicio;
                    break;
                case 12:
                    nome_bim = "MÊS: DEZEMBRO / " + exercicio;
                    break;
            }
            mesRef = mes;
        }
       
        Map parametros = new HashMap();//cria o conjunto de informação de exibição
        //passa as informações para o objeto criado
        parametros.put("orgao", orgao);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));
        //pegar o nome dos assinantes do relatório para ser inserido no relatório
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        //tenta ler os arquivos dentro do periodo programado
        //pegar o processo de leitura de dados armazenados
        getBalancoSyriria(parametros);
        if (arquivosFaltando)
        {
            progress.dispose();
            return;
        }

        //código para exibir dados do banco de dados separado do vetor acima declarado
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try
        {
            // The EXERCICIO query only supplies a single record so Jasper fills the page once. All
            // figures come from parametros.
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/anexoIII_syriria_xml_2019.jasper"), parametros, jrRS);
            // The transparency copy is stored under mesRef, so the title switch above must run
            // before this.
            if (isEnviarTransp())
            {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RECEITA CORRENTE LÍQUIDA - VER. 07/04/2020", 70);
                // Uses Global.exercicio, not the exercicio given to the constructor.
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mesRef, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else
            {
                // printReport with false prints straight to the default printer with no dialog.
                // The progress window is hidden first so it does not sit over the print job.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    private void preencherOrgao()
    {
        orgaos = new ArrayList();
        // Ordered by ID_ORGAO, which fixes the order of same-reference files after the stable
        // sort.
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                + "ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next())
        {
            orgaos.add(qry.getString("ID_ORGAO"));
        }
    }

    public void getBalancoSyriria(Map param)
    {
        preencherOrgao();
        for (String org : orgaos)
        {
            //armazena os blob(binarios) de cada orgao dentro da lista
            try
            {
                String sql = "";
                if (periodo)
                {
                    // Takes the 12 newest references at or before refBimestral from this exercise
                    // and the previous one, skipping months 13 and 14 of the previous year. For
                    // exercicio 2019 and refBimestral "201904" that is 201904 down to 201805.
                    sql = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                            + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                            + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                            + "AND ARMAZENADO = 'S'\n"
                            + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n"//define a referencia de mes/ano para o periodo base de comparação, este compara valores menores ou iguais ao valor
                            + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ", " + refAnual13 + ")\n"
                            + "AND ID_EXERCICIO IN (" + exercicio + ", " + ((exercicio) - 1) + ")\n"
                            + "AND (SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                            + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                            + "AND ID_EXERCICIO = " + exercicio + ") >= " + bim2 + "\n" //exige ao menos bim2 arquivos no exercicio
                            + "ORDER BY REFERENCIA DESC";
                } else
                {
                    // Monthly mode takes the same month from both exercises, so at most one row
                    // per exercise is expected.
                    sql = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                            + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                            + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                            + "AND ARMAZENADO = 'S'\n"
                            + "AND ID_EXERCICIO IN (" + exercicio + "," + ((exercicio) - 1) + ")\n"
                            + "AND MES_REFERENCIA = " + mes + "\n"
                            + "ORDER BY REFERENCIA DESC";
                }
                //faz a leitura dos dados gravados no banco de dados, campo documento (conteudo complementar XML) e converte em String para fazer a leitura dos dados a partir do XML em STRING 
                Connection c = null;
                try
                {
                    // Opened only so it can be closed in finally. The query itself goes through
                    // acesso.newQuery.
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);
                    // In period mode a missing file ends the whole method. Later organs are not
                    // read, nothing is sorted or totalled, and parametros gets no rows. Files
                    // already added from earlier organs stay in lstCorrente.
                    if (periodo && rs.getRowCount() < 12)
                    {//verifica se possui todos os 12 arquivos corrente
                        Util.erro("Faltam arquivos corrente no Orgão " + org, "");
                        arquivosFaltando = true;
                        return;
                    }
                    while (rs.next())
                    {
                        //converte o conteudo binario em String, descompactando quando necessario
                        String xml;//variável a ser convertida em XML
                        // COMPACTADO = 'S' marks DOCUMENTO as compressed.
                        if (Util.extrairStr(rs.getString(1)).equals("S"))
                        {//verifica se esta compactado, se sim descompacta
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));//descompacta o rs para convertelo xml
                        } else
                        {
                            // new String(byte[]) decodes with the platform default charset.
                            xml = new String(rs.getBytes(2));
                        }
                        //fim da conversão de ArrayByte para String

                        //converte o conteudo gravado dentro da variavel DOCUMENTO para dados
                        try
                        {
                            // With "_" as the underscore replacement, names such as
                            // DetalheMovimentoMensal_ map to XML unchanged instead of being
                            // escaped to "__".
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_"))); //define a classe para leitura
                            // Aliases are configured with Global.exercicio rather than the
                            // exercicio passed to the constructor.
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);//compoe as variaveis a serem convertidas no xStream
                            //lista é um array que adiciona todos os dados gerados
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));//faz a conversão do xml para a classe DetalheMovimentoMensal_
                        } catch (Exception ex)
                        {
                            // An unreadable file is reported and skipped. The loop continues, so
                            // lstCorrente may hold fewer than 12 files for that organ.
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                } finally
                {
                    // Runs on the early return for missing files too.
                    c.close();
                    System.gc();//fecha a conexão e da um sinal de coleta de lixo para a memoria
                }
            } catch (Exception ex)
            {
                Util.erro("Falha ao imprimir relatório.", ex);
                arquivosFaltando = true;
                return;
            }
        }
        //ordena da referencia (ano/mes) mais recente para a mais antiga
        Collections.sort(lstCorrente, new Comparator<DetalheMovimentoMensal_>()
        {
            @Override
            public int compare(DetalheMovimentoMensal_ dm1, DetalheMovimentoMensal_ dm2)
            {
                String mes1, mes2;
                mes1 = dm1.getDescritor().getMesExercicio() < 10 ? "0" + dm1.getDescritor().getMesExercicio() : "" + dm1.getDescritor().getMesExercicio();
                mes2 = dm2.getDescritor().getMesExercicio() < 10 ? "0" + dm2.getDescritor().getMesExercicio() : "" + dm2.getDescritor().getMesExercicio();
                //converte os parametros para String
                String ref1 = dm1.getDescritor().AnoExercicio + "" + mes1;
                String ref2 = dm2.getDescritor().AnoExercicio + "" + mes2;
                //monta a comparação
                return -ref1.compareTo(ref2);
            }
        });
        
        //Valores a serem utilizados para exibição de impressao
        double totalAnterior = 0, totalAtual = 0, totalAtual2 = 0, totalAtual3 = 0, 
                totalD = 0, totalE = 0, totalF = 0, totalG = 0, totalH = 0,
                totalI = 0, totalJ = 0, totalL = 0, totalM = 0, totalN = 0,
                totalO = 0, totalP = 0, totalQ = 0, totalR = 0, totalS = 0, totalT = 0,
                totalU = 0, totalV = 0, acumulado = 0;
        // Row index into the report parameters, advanced once per month change.
        int j = 0;//numero da linha do relatório
        // This local shadows the field mes. It starts at the month of refBimestral, e.g. "201904"
        // gives 4, even in monthly mode.
        int mes = Util.extrairInteiro(refBimestral.substring(4));//extrai o mes da referencia do bimestre
        for (int i = 0; i < lstCorrente.size(); i++)
        {
            //preenche a linha com os dados do array, cada linha é adicionada na posição disponivel na lista, 
            //sem necessariamente estar organizado assim
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(i);
            progress.setMaxProgress(lstCorrente.size());//seta como maximo o numero total de linhas no array
            progress.setProgress(i);//define o numero do processo atual
            //condicional para controlar a troca de mes e ano, nesse caso precisa ser sempre em ordem ano/mes por causa da ordenação definida.
            if (corrente.getDescritor().getMesExercicio() != 13 && param != null && mes != (corrente.getDescritor().getMesExercicio()))
            {//define um condicional de troca da variavel de controle do fator "mes"
                mes = corrente.getDescritor().getMesExercicio();//recarrega a informação atualizada
                //zerar os valores somados
                totalD = 0;
                totalE = 0;
                totalF = 0;
                totalG = 0;
                totalH = 0;
                totalI = 0;
                totalJ = 0;
                totalL = 0;
                totalM = 0;
                totalN = 0;
                totalO = 0;
                totalP = 0;
                totalQ = 0;
                totalR = 0;
                totalS = 0;
                totalT = 0;
                totalU = 0;
                totalV = 0;
                System.out.println("j - " + j);//verificar o numero da ultima resposta incluida na variavel de saida
                j++;//cria uma nova linha ao imprimir
            }
            double valorAntes = (totalD + totalE + totalF + totalG + totalH
                    + totalI + totalJ + totalL + totalM + totalN
                    + totalO + totalP) - (totalQ + totalR + totalS + totalT);
            for (ContaCorrente mm : corrente.getContasCorrentes())
            {
                if (mm instanceof PrevisaoReceitaOrcamentaria_)
                {//verifica tipo or orçamentaria
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    //[item A]
                    if (pr.getContaContabil().equals("621200000") || pr.getContaContabil().equals("621320000") || pr.getContaContabil().equals("621390000"))
                    {//valida a conta contabil do lançamento e grava o valor para o proprio campo
                        //[itens B,C  e D]
                        if (pr.getClassificacaoEconomicaReceita().equals("11120200"))
                        {
                            totalD += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //[itens E,F, G e H]
                        else if (pr.getClassificacaoEconomicaReceita().equals("11130500"))
                        {
                            totalE += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //[item F1]
                        else if (pr.getClassificacaoEconomicaReceita().equals("11120800"))
                        {
                            totalF += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //[item F1.1]
                        else if (pr.getClassificacaoEconomicaReceita().startsWith("111204"))
                        {
                            totalG += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //[item G1]
                        else if (pr.getClassificacaoEconomicaReceita().startsWith("11") && !pr.getClassificacaoEconomicaReceita().equals("11120200") && !pr.getClassificacaoEconomicaReceita().equals("11130500") && !pr.getClassificacaoEconomicaReceita().equals("11120800") && !pr.getClassificacaoEconomicaReceita().startsWith("111204"))
                        {
                            totalH += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //[item H e I]
                        else if (pr.getClassificacaoEconomicaReceita().startsWith("12") && !pr.getClassificacaoEconomicaReceita().startsWith("121803") && !pr.getClassificacaoEconomicaReceita().startsWith("121804"))
                        {//exclui as contas 121803 e 121804
                            totalI += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //[item J e K]
                        else if (pr.getClassificacaoEconomicaReceita().startsWith("13"))
                        {
                            totalJ += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //[item L, M -> D1, D2 e E]
                        else if (pr.getClassificacaoEconomicaReceita().startsWith("14"))
                        {
                            totalL += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("15"))
                        {
                            totalM += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //[item R]
                        else if (pr.getClassificacaoEconomicaReceita().startsWith("16"))
                        {
                            totalN += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("17"))
                        {
                            totalO += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        }//-------------//[item S]
                        else if (pr.getClassificacaoEconomicaReceita().startsWith("19"))
                        {
                            totalP += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                        //[item “D1”]-----------------------------------
                        if (pr.getEntidade() == 3 && (pr.getClassificacaoEconomicaReceita().startsWith("121801") || pr.getClassificacaoEconomicaReceita().startsWith("121802")))
                        {
                            totalQ += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //[item “E”]-----------------------------------
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("1990031") || pr.getClassificacaoEconomicaReceita().startsWith("192210")))
                        {
                            totalR += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //-------------//[item “E1 e F1”]
                        if (pr.getEntidade() == 3 && pr.getClassificacaoEconomicaReceita().startsWith("1321"))
                        {
                            totalS += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //[item D.1]
                        // U and V take any classification starting with "1". They are selected
                        // only by the application code prefix, regardless of which D to P branch
                        // matched.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1") && pr.getCodigoAplicacao().startsWith("800"))
                        {
                            totalU += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } //-------------//[item E1.1]
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1") && pr.getCodigoAplicacao().startsWith("900"))
                        {
                            totalV += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                    } else if (pr.getContaContabil().equals("621310100"))
                    {//[item K]
                        // T has the opposite sign to the other totals, debit minus credit, and is
                        // subtracted in the yearly totals.
                        totalT += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                    }
                }
            }
            //-------------------
            //preenche a saida de acordo com referencia numerica do bimestre
            if (corrente.getDescritor().getMesExercicio() != 13 && param != null)
            {//se nao for o mes 13 e se os dados de saida (param) estiverem definidos
                // The label uses the tracked month, not this file's month. With mes 4 and year
                // 2019 it gives "04/2019".
                String mesAno = (mes) + "/" + corrente.getDescritor().AnoExercicio;//monta o texto mes/ano
                mesAno = mes < 10 ? "0" + mesAno : mesAno;//adiciona 0 quando for menor que 10
                // Row keys are letter plus row number, e.g. "c0", "d0", "d1". They go into the
                // same map that fills the Jasper report, so the template must use these names.
                param.put("c" + j, param.get("c" + j) == null ? mesAno : param.get("c" + j));//mantem o primeiro mes/ano gravado para a linha
                param.put("d" + j, totalD);
                param.put("e" + j, totalE);
                param.put("f" + j, totalF);
                param.put("g" + j, totalG);
                param.put("h" + j, totalH);
                param.put("i" + j, totalI);
                param.put("j" + j, totalJ);
                param.put("l" + j, totalL);
                param.put("m" + j, totalM);
                param.put("n" + j, totalN);
                param.put("o" + j, totalO);
                param.put("p" + j, totalP);
                param.put("q" + j, totalQ);
                param.put("r" + j, totalR);
                param.put("s" + j, totalS);
                param.put("t" + j, totalT);
                param.put("u" + j, totalU);
                param.put("v" + j, totalV);
            }
            //-------------------
            //acumula os totais do exercicio anterior e do exercicio atual
            double valorArquivo = ((totalD + totalE + totalF + totalG + totalH
                    + totalI + totalJ + totalL + totalM + totalN
                    + totalO + totalP) - (totalQ + totalR + totalS + totalT)) - valorAntes;
            if ((corrente.getDescritor().AnoExercicio == exercicio - 1) && corrente.getDescritor().getMesExercicio() != 13)
            {
                // D to P add, Q, R, S and T subtract. Only previous-exercise files outside month
                // 13 accumulate here.
                totalAnterior += valorArquivo;
            }
            acumulado += valorArquivo;
            if (((corrente.getDescritor().AnoExercicio == exercicio - 1) && (corrente.getDescritor().getMesExercicio() >= 5))
                    || ((corrente.getDescritor().AnoExercicio == exercicio) && (corrente.getDescritor().getMesExercicio() <= 4)))
            {
                // Holds the files summed from the newest down to the last matching one, the oldest
                // in the window, from May of the previous year onward. For exercicio 2019 the
                // window runs 2018/05 to 2019/04, extended to 2019/08 and 2019/12 by the next two
                // totals.
                totalAtual = acumulado;
            }
            if (((corrente.getDescritor().AnoExercicio == exercicio - 1) && (corrente.getDescritor().getMesExercicio() >= 5))
                    || ((corrente.getDescritor().AnoExercicio == exercicio) && (corrente.getDescritor().getMesExercicio() <= 8)))
            {
                totalAtual2 = acumulado;
            }
            if (((corrente.getDescritor().AnoExercicio == exercicio - 1) && (corrente.getDescritor().getMesExercicio() >= 5))
                    || ((corrente.getDescritor().AnoExercicio == exercicio) && (corrente.getDescritor().getMesExercicio() <= 12)))
            {
                totalAtual3 = acumulado;
            }
            //-------------------
        }
        totExercicioAnt = totalAnterior;//pega o total do exercicio anterior
        totExercicioAtual = totalAtual;//pega o total do exercicio atual
        totExercicioAtual2 = totalAtual2;//pega o total do exercicio atual
        totExercicioAtual3 = totalAtual3;//pega o total do exercicio atual
        totTransfIndividuais = totalU;
        // The progress dialog is closed here, so exibirRelatorio closes it a second time after
        // filling.
        progress.dispose();
    }

    public double getTotExercicioAnt()
    {
        return totExercicioAnt;
    }

    public void setTotExercicioAnt(double totExercicioAnt)
    {
        this.totExercicioAnt = totExercicioAnt;
    }

    public double getTotExercicioAtual()
    {
        return totExercicioAtual;
    }

    public double getTotTransfIndividuais()
    {
        return totTransfIndividuais;
    }

    public double getTotTransfBancada()
    {
        return totTransfBancada;
    }

    public double getTotEndividamento()
    {
        // totExercicioAtual minus the U total, the classification-1 records whose application code
        // starts with "800".
        return totExercicioAtual - totTransfIndividuais;
    }

    public double getTotPessoal()
    {
        // totTransfBancada is never assigned in this class, so it keeps 0 and this equals
        // getTotEndividamento().
        return getTotEndividamento() - totTransfBancada;
    }

    public void setTotExercicioAtual(double totExercicioAtual)
    {
        this.totExercicioAtual = totExercicioAtual;
    }

    public double getTotExercicioAtual2()
    {
        return totExercicioAtual2;
    }

    public void setTotExercicioAtual2(double totExercicioAtual2)
    {
        this.totExercicioAtual2 = totExercicioAtual2;
    }

    public double getTotExercicioAtual3()
    {
        return totExercicioAtual3;
    }

    public void setTotExercicioAtual3(double totExercicioAtual3)
    {
        this.totExercicioAtual3 = totExercicioAtual3;
    }

    public int getPrevidencia()
    {
        return previdencia;
    }

    public void setPrevidencia(int previdencia)
    {
        this.previdencia = previdencia;
    }

    public boolean isEnviarTransp()
    {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp)
    {
        this.enviarTransp = enviarTransp;
    }
    
    
}
