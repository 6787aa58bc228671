/*
 * Builds the accounting-registry XML document for one órgão from a list of contas correntes, where
 * each conta corrente can name an application code, bank account, supplier, empenho, convênio or
 * contract. For each one, the matching database row is read, checked and turned into an XML entry.
 * exportar drives the run: it prepares XStream, reads the órgão's tribunal code, rebuilds the
 * current registry position from earlier stored exports, then calls the seven section methods in a
 * fixed order, each appending to one shared entry list. getOperacao compares every new entry with
 * that stored position to mark it as inclusion, alteration or not to export. Problems go to the
 * log, and many also set the problema flag. The entries are then checked in a dialog or filtered
 * automatically, serialized and, outside validation mode, written to the output file.
 */
package syriria.cadastroscontabeis;

import syriria.CadastroSyriria;
import syriria.DlgConferenciaCadastroSyriria;
import syriria.ExportarSyririaAbstrato;
import syriria.FrmBalancetesExportados;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.CadastrosContabeis_;
import syriria.cadastroscontabeis.xml.CodigoAplicacao_;
import syriria.cadastroscontabeis.xml.ContaCorrente_;
import syriria.cadastroscontabeis.xml.ContratoInicial_;
import syriria.cadastroscontabeis.xml.ConvenioInicial_;
import syriria.cadastroscontabeis.xml.CredorFornecedorDevedor_;
import syriria.cadastroscontabeis.xml.Endereco_;
import syriria.cadastroscontabeis.xml.HistoricoEmpenho_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.cadastroscontabeis.xml.Identificacao_;
import syriria.cadastroscontabeis.xml.InscricaoGenerica_;
import syriria.cadastroscontabeis.xml.Telefone_;
import syriria.cadastroscontabeis.xml.TermosAditivosContrato_;
import syriria.cadastroscontabeis.xml.TermosAditivosConvenio_;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.CronogramaDesembolsoMensal_;
import syriria.contascorrentes.xml.CronogramaTransferenciasFinanceiras_;
import syriria.contascorrentes.xml.DespesaComLicitacao_;
import syriria.contascorrentes.xml.DisponibilidadeFinanceira_;
import syriria.contascorrentes.xml.DomicilioBancario_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.PreEmpenho_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;
import syriria.contascorrentes.xml.ReceitaArrecadar_;
import syriria.contascorrentes.xml.TransferenciaPrevidenciaria_;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;
import syriria.ppl.xml.Descritor_;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.LegislacaoMunicipalComDatas_;
import syriria.ppl.xml.NumeroContrato_;
import syriria.ppl.xml.NumeroConvenio_;
import syriria.ppl.xml.Numero_;
import syriria.ppl.xml.Operacao;
import syriria.validar.CodigoFonteRecursos;
import syriria.validar.NumeroLicitacao;

import com.thoughtworks.xstream.XStream;

import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds per-run state shared by all section methods for the single órgão given at construction;
 * each call to exportar resets problema, builds a new XStream and rebuilds the stored position
 * before any section runs.
 */
public class ExportarCadastrosContabeis extends ExportarSyririaAbstrato {

    /**
     * Built and configured in exportar; gerarPosicaoAtual and getOperacao both use it, so they
     * only work after exportar has prepared it. Reading stored files and serializing new entries
     * through the same mapping keeps their XML text comparable.
     */
    private XStream xstream;

    private Map<Integer, Object> mapaExportado = new LinkedHashMap<Integer, Object>();

    /**
     * Raised by most critical problems found during a run and reset to false at the start of
     * exportar.
     */
    private boolean problema;

    /**
     * Source list that decides what gets exported: each section scans it for the entries whose
     * type it handles. A null list makes exportar return at once without writing anything.
     */
    private List<ContaCorrente> contasCorrentes;

    /**
     * Tribunal code of the órgão, read from CONTABIL_ORGAO.ID_TRIBUNAL in exportar; most sections
     * only consider contas correntes whose getCodTribunalOrgao equals it, and several queries
     * filter on it.
     */
    private int id_tribunal;

    /**
     * Órgão key given to the constructor; quoted into the SQL of exportar and of the convênio and
     * amendment queries.
     */
    private String id_orgao;

    /**
     * Either "Validando " or "Exportando ", set in exportar and prefixed to each section's
     * progress message.
     */
    private String msgAndamento;

    /**
     * Entries already stored by earlier exports, keyed by getId. Filled at the start of exportar
     * and set back to null once the sections have run, so getOperacao and the not-found checks
     * only work inside that window.
     */
    private Map<String, CadastroSyriria> mapaPosicaoAtualCadastro;

    /**
     * When true, the entries go through DlgConferenciaCadastroSyriria before saving. When false,
     * they are filtered automatically in exportar.
     */
    public boolean exibirDlg = true;

    /**
     * When non-null, installed on the XStream in exportar, so classes named in stored XML are
     * resolved through this loader.
     */
    public ClassLoader classLoader;

    /**
     * Gera a posição atual dos cadastros a partir dos arquivos armazenados na
     * tabela CONTABIL_TRIBUNAL_ARQUIVO.
     */
    private Map<String, CadastroSyriria> gerarPosicaoAtual() {
        // Replays every stored registry file of this órgão up to the current exercise in HORARIO
        // order, so later files override earlier ones. For each entry, an existing key whose
        // operation is EXCLUSAO is removed; in every other case the entry replaces or adds its
        // key. Before storing, the operation is reset to an empty Operacao, so getOperacao later
        // compares content only.
        log.setAndamento("Gerando posição atual...");
        try {
            // Only rows whose DESCRICAO matches that label and whose ARMAZENADO is 'S' count; the
            // exercise bound uses <=, so files of earlier years feed the position too.
            String sql = "select DOCUMENTO, COMPACTADO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where DESCRICAO like 'CADASTROS CONTÁBEIS' and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " and ID_EXERCICIO <= " + Global.exercicio + " and ARMAZENADO = 'S'\n"
                + "order by HORARIO";
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            Map<String, CadastroSyriria> map = new HashMap<String, CadastroSyriria>();
            try {
                while (rs.next()) {
                    String xml;
                    // COMPACTADO = 'S' means DOCUMENTO holds compressed bytes that must be
                    // expanded before parsing; any other value reads the column as plain text.
                    if (Util.extrairStr(rs.getString(2)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(1)));
                    } else {
                        xml = rs.getString(1);
                    }
                    // Deserialization relies on the aliases set by prepararXStream; a stored
                    // document whose root is not CadastrosContabeis_ fails the cast, and the
                    // exception ends up in exportar's error handler.
                    CadastrosContabeis_ cadastros = (CadastrosContabeis_) xstream.fromXML(xml);
                    for (CadastroSyriria cad : cadastros.getEntradas()) {
                        CadastroSyriria cad__ = map.get(cad.getId());
                        if (cad__ != null) {
                            if (cad.getOperacao().getOperacao() == Operacao.Tipo.EXCLUSAO) {
                                map.remove(cad.getId());
                            } else {
                                cad.setOperacao(new Operacao(null));
                                map.put(cad.getId(), cad);
                            }
                        } else {
                            cad.setOperacao(new Operacao(null));
                            map.put(cad.getId(), cad);
                        }
                    }
                }
            } catch (IOException ex) {
                // IOException from the decompression and the SQLException below are wrapped
                // unchecked, so exportar's catch handles them with a rollback.
                throw new RuntimeException(ex);
            } finally {
                // Closing the statement also releases rs under JDBC; doing it in finally keeps a
                // failing file from leaving it open.
                rs.getStatement().close();
            }
            return map;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Decides an entry's operation by serializing both sides. In validation mode every entry is
     * INCLUSAO without looking at the stored position. An id absent from the position is INCLUSAO,
     * identical XML is NAOEXPORTAR, and any textual difference is ALTERACAO.
     */
    private Operacao.Tipo getOperacao(CadastroSyriria cad) {
        if (validar) {
            return Operacao.Tipo.INCLUSAO;
        }
        CadastroSyriria cad__ = mapaPosicaoAtualCadastro.get(cad.getId());
        if (cad__ == null) {
            return Operacao.Tipo.INCLUSAO;
        }
        // The candidate's own operation is swapped for an empty one during serialization because
        // stored entries were saved with an empty Operacao; leaving it in would make every entry
        // differ. It is put back before returning, so the caller's object keeps its operation.
        Operacao op = cad.getOperacao();
        cad.setOperacao(new Operacao(null));
        String a;
        a = xstream.toXML(cad);
        String b = xstream.toXML(cad__);
        cad.setOperacao(op);
        if (a.equals(b)) {
            return Operacao.Tipo.NAOEXPORTAR;
        }
        return Operacao.Tipo.ALTERACAO;
    }

    /**
     * Creates one CodigoAplicacao_ entry per distinct fixed/variable pair found in
     * CONTABIL_RECURSO whose fixed part is in the list below. Pairs already in the stored
     * position, pairs with an all-zero variable part, and pairs that no conta corrente uses with a
     * non-zero final balance are skipped. Unlike the other sections, contas correntes are not
     * filtered by tribunal here.
     */
    private void exportarCodigoAplicacao(List<CadastroSyriria> p) throws SQLException {

        // The text of this set is appended after IN in the query below, so a fixed code missing
        // from it is never queried.
        Conjunto c = new Conjunto();
        c.addElemento("'100'");
        c.addElemento("'130'");
        c.addElemento("'131'");
        c.addElemento("'200'");
        c.addElemento("'210'");
        c.addElemento("'220'");
        c.addElemento("'230'");
        c.addElemento("'240'");
        c.addElemento("'260'");
        c.addElemento("'300'");
        c.addElemento("'400'");
        c.addElemento("'500'");
        c.addElemento("'600'");
        c.addElemento("'212'");
        c.addElemento("'213'");
        c.addElemento("'301'");
        c.addElemento("'302'");
        c.addElemento("'303'");
        c.addElemento("'304'");
        c.addElemento("'305'");
        c.addElemento("'306'");
        c.addElemento("'307'");
        c.addElemento("'308'");
        c.addElemento("'309'");
        c.addElemento("'264'");
        c.addElemento("'265'");
        c.addElemento("'266'");
        c.addElemento("'267'");
        c.addElemento("'268'");
        c.addElemento("'269'");
        c.addElemento("'312'");
        c.addElemento("'282'");
        c.addElemento("'283'");
        c.addElemento("'284'");
        c.addElemento("'285'");
        c.addElemento("'233'");
        c.addElemento("'242'");
        c.addElemento("'243'");
        c.addElemento("'280'");
        c.addElemento("'800'");
        c.addElemento("'900'");

        ArrayList<String> codAplicacaoExportados = new ArrayList<String>();// códigos de aplicação já presentes
                                                                           // na posição atual
                                                                        
        Set<String> chaves = mapaPosicaoAtualCadastro.keySet();
        // Keys of already stored codes are built as fixed plus variable, e.g. fixed 220 with
        // variable "0001" gives "2200001". Only the plain fields are read, and only when both are
        // set, so an entry stored with just the FUNDEB fields does not appear in this list.
        for (String chave : chaves) {
            if (mapaPosicaoAtualCadastro.get(chave) instanceof CodigoAplicacao_) {
                CodigoAplicacao_ codAplicacao = (CodigoAplicacao_) mapaPosicaoAtualCadastro.get(chave);
               
                try{
                  if (codAplicacao.getCodigoAplicacaoFixo() != null && codAplicacao.getCodigoAplicacaoVariavel() != null) {
                        codAplicacaoExportados.add(codAplicacao.getCodigoAplicacaoFixo().toString() +
                                                    codAplicacao.getCodigoAplicacaoVariavel());
                    }
                }catch(Exception ex){
                    System.out.println(codAplicacao.getCodigoAplicacaoFixo());
                   ex.printStackTrace();
                }
                
            }
        }
       
        // Positions 3-5 of ID_RECURSO are the fixed part and 6-9 the variable part: for
        // "012200001" they give "220" and "0001". DISTINCT yields one row per pair.
        String sql = "SELECT distinct substring(R.ID_RECURSO from 3 for 3) as COD_APLICACAO,  " +
                "substring(R.ID_RECURSO from 6 for 4) AS VARIAVEL FROM CONTABIL_RECURSO R\n"
                + "WHERE NIVEL > 0 AND substring(R.ID_RECURSO from 3 for 3) IN " + c;
        System.out.println(sql);
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        String id_recurso = null;
        while (rs.next()) {
            // Pairs already stored are skipped, so this section only adds codes that are new to
            // the position.
            if (codAplicacaoExportados.contains(rs.getString(1).concat(rs.getString(2)))) {
                continue;
            }

            // Reads the NOME of the first CONTABIL_RECURSO row with this pair; the pair itself
            // came from that table.
            sql = "select NOME from CONTABIL_RECURSO R where substring(R.ID_RECURSO from 3 for 3) = "
                    + Util.quotarStr(rs.getString("COD_APLICACAO")) + " and substring(R.ID_RECURSO from 6 for 4) = " + Util.quotarStr(rs.getString("VARIAVEL"));
            ResultSet rs2 = transacao.createStatement().executeQuery(sql);
            rs2.next();
            String nome = rs2.getString(1);

            Operacao operacao = new Operacao();
           
            // Pairs whose variable part is "0000" or "00" never produce an entry.
            if(rs.getString("VARIAVEL").equals("0000") || rs.getString("VARIAVEL").equals("00"))
                continue;

            id_recurso = rs.getString(1) + rs.getString(2);
            CodigoAplicacao_ codigo = new CodigoAplicacao_();
            
            try {
                // Fixed codes 264 to 269 with variable 81, 145 or 2008 to 2022 go into the FUNDEB
                // fields instead. The variable text is read as an integer for this test, so "0081"
                // counts as 81. Either setter may reject the value with
                // AplicacaoInvalidaException, which is logged as critical and skips the pair.
                if((rs.getInt(1) == 264 || rs.getInt(1) == 265 || rs.getInt(1) == 266 || 
                    rs.getInt(1) == 267 || rs.getInt(1) == 268 || rs.getInt(1) == 269)
                    && (rs.getInt(2) == 81 || rs.getInt(2) == 145 || (rs.getInt(2) >= 2008 && rs.getInt(2) <= 2022) )) {
                    codigo.setCodigoAplicacaoFixoFUNDEB(rs.getInt(1));
                    codigo.setCodigoAplicacaoVariavelFUNDEB(rs.getString(2));    
                }else {
                    codigo.setCodigoAplicacaoFixo(rs.getInt(1));
                    codigo.setCodigoAplicacaoVariavel(rs.getString(2));
                }
                
            } catch (CodigoAplicacao_.AplicacaoInvalidaException ex) {
                problema = true;
                log.addLogItem("Aplicação",
                    "Aplicação inválida: " + id_recurso,
                    TipoItemLog.Critico);
                continue;
            }
            // A null description, or one shorter than 5 characters, is critical and skips the
            // pair; "Geral", with exactly 5 characters, passes.
            if (nome == null) {
                problema = true;
                log.addLogItem("Aplicação", "Aplicação sem descrição: " + id_recurso, TipoItemLog.Critico);
                continue;
            }
            if (nome.length() < 5) {
                problema = true;
                log.addLogItem("Aplicação", "Descrição curta da aplicação: " + id_recurso, TipoItemLog.Critico);
                continue;
            }
            codigo.setNomeCodigoAplicacao(nome);
            // The operation is computed once here and attached only if a conta corrente below
            // qualifies the code.
            operacao.setOperacao(getOperacao(codigo));
            // Key compared with each conta corrente's code, e.g. "2200001"; it must equal
            // getCodigoAplicacao exactly, leading zeros included.
            String concatCodAplicacao = rs.getString(1).concat(rs.getString(2));;
            // Exportar código de aplicação somente se alguma conta corrente com esse
            // código tiver saldo final
            for (ContaCorrente cc : contasCorrentes) {
                // Each listed type is tested the same way: its code must equal the pair and its
                // final balance must be non-zero. The first hit adds the entry and break ends the
                // scan, so one result row adds at most one entry. The instanceof chain means an
                // object matching several types is handled by the first test it passes.
                if (cc instanceof PreEmpenho_) {
                    PreEmpenho_ pe = (PreEmpenho_) cc;
                    String codAplicacao = pe.getCodigoAplicacao();
                    // The Double is unboxed into verificaMovimentacao's double parameter, so it
                    // must be non-null here and in each branch below.
                    Double saldo_final = pe.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof DotacaoUtilizada_) {
                    DotacaoUtilizada_ du = (DotacaoUtilizada_) cc;
                    String codAplicacao = du.getCodigoAplicacao();
                    Double saldo_final = du.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof DisponibilidadeFinanceira_) {
                    DisponibilidadeFinanceira_ df = (DisponibilidadeFinanceira_) cc;
                    String codAplicacao = df.getCodigoAplicacao();
                    Double saldo_final = df.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof DomicilioBancario_) {
                    DomicilioBancario_ db = (DomicilioBancario_) cc;
                    String codAplicacao = db.getCodigoAplicacao();
                    Double saldo_final = db.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof ReceitaArrecadar_) {
                    ReceitaArrecadar_ ra = (ReceitaArrecadar_) cc;
                    String codAplicacao = ra.getCodigoAplicacao();
                    Double saldo_final = ra.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) cc;
                    String codAplicacao = pr.getCodigoAplicacao();
                    Double saldo_final = pr.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof DotacaoOrcamentaria_) {
                    DotacaoOrcamentaria_ dor = (DotacaoOrcamentaria_) cc;
                    String codAplicacao = dor.getCodigoAplicacao();
                    Double saldo_final = dor.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof AlteracaoDotacaoOrcamentaria_) {
                    AlteracaoDotacaoOrcamentaria_ ad = (AlteracaoDotacaoOrcamentaria_) cc;
                    String codAplicacao = ad.getCodigoAplicacao();
                    Double saldo_final = ad.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof EmissaoEmpenho_) {
                    EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
                    String codAplicacao = ee.getCodigoAplicacao();
                    Double saldo_final = ee.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof CronogramaDesembolsoMensal_) {
                    CronogramaDesembolsoMensal_ cd = (CronogramaDesembolsoMensal_) cc;
                    String codAplicacao = cd.getCodigoAplicacao();
                    Double saldo_final = cd.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof ArrecadacaoDiaria_) {
                    ArrecadacaoDiaria_ ad = (ArrecadacaoDiaria_) cc;
                    String codAplicacao = ad.getCodigoAplicacao();
                    Double saldo_final = ad.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof TransferenciaPrevidenciaria_) {
                    TransferenciaPrevidenciaria_ tp = (TransferenciaPrevidenciaria_) cc;
                    String codAplicacao = tp.getCodigoAplicacao();
                    Double saldo_final = tp.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else if (cc instanceof CronogramaTransferenciasFinanceiras_) {
                    CronogramaTransferenciasFinanceiras_ ct = (CronogramaTransferenciasFinanceiras_) cc;
                    String codAplicacao = ct.getCodigoAplicacao();
                    Double saldo_final = ct.getMovimentoContabil().getSaldoFinalDbl();
                    if (verificaMovimentacao(concatCodAplicacao, codAplicacao, saldo_final)) {
                        p.add(codigo);
                        codigo.setOperacao(operacao);
                        break;
                    }
                } else {
                    // Rebuilds the code text from the entry itself, falling back to the FUNDEB
                    // fields when the plain ones are unset.
                    String codAplicacao = codigo.getCodigoAplicacaoFixo() != null?
                        codigo.getCodigoAplicacaoFixo().toString():
                        codigo.getCodigoAplicacaoFixoFUNDEB().toString();
                    codAplicacao +=  codigo.getCodigoAplicacaoVariavel() != null?
                        codigo.getCodigoAplicacaoVariavel():
                        codigo.getCodigoAplicacaoVariavelFUNDEB();
                    if (!codAplicacaoExportados.contains(codAplicacao)) {
                        // A null element ends the scan for this pair without adding it.
                        if (cc == null) {
                            break;
                        }
                        Double saldo_final = cc.getMovimentoContabil().getSaldoFinalDbl();
                        // Any other type counts only when it carries this code itself.
                        if (verificaMovimentacao(concatCodAplicacao, cc instanceof CodigoAplicacao ? ((CodigoAplicacao) cc).getCodigoAplicacao() : null, saldo_final)) {
                            p.add(codigo);
                            codigo.setOperacao(operacao);
                            break;
                        }
                    }
                }
            }
        }
        // Releases the outer result set once all pairs have been processed.
        rs.getStatement().close();
    }

    /**
     * True only when the conta corrente's code equals the pair exactly and the balance is
     * non-zero. For example, ("2200001", "2200001", 10.5) is true, while a balance of 0.0 or a
     * code of "2200002" gives false. A null codAplicacao simply compares unequal.
     */
    public boolean verificaMovimentacao(String concatCodAplicacao, String codAplicacao, double saldo) {
        if(concatCodAplicacao.equals(codAplicacao)) {
            if(saldo != 0)
                return true;
            else
                return false;
        }else {
            return false;
        }
    }

    /**
     * Builds one ContratoInicial_ per distinct contract named by this tribunal's contas correntes
     * and, for exercises after 2013, its value, bidding data and amendments. Amendments are
     * collected separately and appended after every contract, so in p they come after all
     * contracts.
     */
    private void exportarContratoInicial(List<CadastroSyriria> p) throws SQLException {
        log.setAndamento(msgAndamento + "contrato(s) inicial(is)...");

        Map<String, Object> contratosExportados = new LinkedHashMap<String, Object>();
        Map<String, Object> aditivoExportados = new LinkedHashMap<String, Object>();
        ArrayList<TermosAditivosContrato_> aditivos = new ArrayList<TermosAditivosContrato_>();
        // A null SITUACAO is read as '2', which the modality-0 check below treats the same as
        // situation 2.
        String sql = "select ID_CONTRATACAO, ID_PROCESSO, OBJETO, VALOR_CALCAO, DT_INICIO, \n"
                + "DT_TERMINO, C.VALOR, C.ID_CONTRATO, C.ID_ORGAO, c.ID_MODALIDADE, c.ID_LICITACAO, case when c.SITUACAO is null then '2'\n"
                + "else c.situacao end as situacao \n"
                + "from CONTABIL_CONTRATO C \n"
                + "inner join CONTABIL_ORGAO O on O.ID_ORGAO = C.ID_ORGAO";
        for (ContaCorrente cc : contasCorrentes) {
            if (cc != null && cc.getCodTribunalOrgao() == id_tribunal) {
                // Contas correntes handled here must implement both ContratoInicial and
                // CredorFornecedorDevedor; otherwise the second cast throws ClassCastException,
                // which ends the whole run in exportar's catch.
                if (cc instanceof ContratoInicial) {
                    ContratoInicial ci = (ContratoInicial) cc;
                    CredorFornecedorDevedor cfd = (CredorFornecedorDevedor) cc;
                    String id = ci.getNumeroContrato().getId();
                    String where = "";
                    // ID_CONTRATO is the number padded to 4 digits followed by the 4-digit year:
                    // number "12" of 2014 gives "00122014". An exception here, such as a
                    // non-numeric year, is only printed.
                    try {
                        where = " where trim(ID_CONTRATO) = " + 
                                Util.quotarStr(Util.Texto.strZero(ci.getNumeroContrato().getNumero().trim(), 4) +
                                                Util.formatarDecimal(
                                                                    "0000",
                                                                    Integer.valueOf(ci.getNumeroContrato().getAno())
                                                                    )) +
                                " and ID_TRIBUNAL = " + cc.getCodTribunalOrgao();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Deduplicated by contract id before querying, so a contract named by many
                    // contas correntes is looked up once; the mark is set even if the lookup then
                    // fails.
                    if (contratosExportados.containsKey(id)) {
                        continue;
                    }
                    contratosExportados.put(id, null);
                    String sql_ = sql + where;
                    ResultSet rs = transacao.createStatement().executeQuery(sql_);
                    try {
                        // A missing row is silent when the contract already exists in the stored
                        // position, since an earlier export covers it; otherwise it is critical.
                        if (!rs.next()) {
                            if (mapaPosicaoAtualCadastro.containsKey(id) == true) {
                                continue;
                            }
                            problema = true;
                            log.addLogItem("Contrato inicial",
                                "Contrato não encontrado.",
                                "Contrato: " + ci.getNumeroContrato() + ".",
                                    TipoItemLog.Critico);
                            continue;
                        }
                        Operacao operacao = new Operacao();
                        ContratoInicial_ contrato = new ContratoInicial_();
                        contrato.setNumero(ci.getNumeroContrato());
                        Date dt = rs.getDate("DT_INICIO");
                        contrato.setDataAssinatura(dt);
                        dt = rs.getDate("DT_TERMINO");
                        // The end date is optional: null is only logged, and a date before 1 Jan
                        // 1970 is logged and left out, while the contract itself still goes ahead.
                        if (dt == null) {
                            log.addLogItem("Contrato inicial", "Contrato sem data de término.", "Contrato: " + ci.getNumeroContrato() + ".",
                                TipoItemLog.Normal);
                        } else if (dt.getTime() < Util.parseBrStrToDate("01/01/1970").getTime()) {
                            log.addLogItem("Contrato inicial", "Data de término inválida. Campo ignorado.", "Contrato: " + ci.getNumeroContrato() + ".",
                                TipoItemLog.Normal);
                        } else {
                            contrato.setDataTermino(dt);
                        }
                        boolean problemaId = false;
                        // The contracted party's identification follows the supplier type: 1 CNPJ,
                        // 2 CPF, 3 special id, 4 to 9 a generic inscription carrying the type, and
                        // 10 a special id tagged "10". Any other type, or a constructor rejecting
                        // the number, drops the contract as critical.
                        try {
                            String numero = cfd.getIdFornedor();
                            switch (cfd.getIdTipoFornecedor()) {
                                case 1:
                                    contrato.getIdentificacaoContratado().setCNPJ(new CNPJ_(numero));
                                    break;
                                case 2:
                                    contrato.getIdentificacaoContratado().setCPF(new CPF_(numero));
                                    break;
                                case 3:
                                    contrato.getIdentificacaoContratado().setIdentificacaoEspecial(new IdentificacaoEspecial_(numero));
                                    break;
                                case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    contrato.getIdentificacaoContratado().
                                     setInscricaoGenerica(
                                          new IdentificacaoInscricaoGenerica_(
                                                             cfd.getIdTipoFornecedor(),
                                                             numero
                                                                             )
                                                                             );
                                    break;
                                case 10:
                                    IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(numero);
                                    identificacao.setTipo(""+cfd.getIdTipoFornecedor());
                                    
                                    contrato.getIdentificacaoContratado()
                                        .setIdentificacaoEspecial(identificacao);
                                    break;
                                default:
                                    problemaId = true;
                                    break;
                            }
                        } catch (CPF_.CPFInvalidoException ex) {
                            problemaId = true;
                        } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
                            problemaId = true;
                        } catch (CNPJ_.CNPJInvalidoException ex) {
                            problemaId = true;
                        }
                        if (problemaId) {
                            problema = true;
                            log.addLogItem("Contrato inicial",
                                "Problema na identificação do fornecedor/devedor.",
                                "Contrato: " + ci.getNumeroContrato().getId(),
                                    TipoItemLog.Critico);
                            continue;
                        }
                        // Guarantee value; a SQL NULL reads as 0 under JDBC getDouble.
                        contrato.setValorGarantia(rs.getDouble("VALOR_CALCAO"));
                        // The object needs at least 5 characters after trimming, or the contract
                        // is dropped. Above 1000 characters it is cut to the first 999, so a
                        // 1200-character text exports 999, while exactly 1000 is kept whole.
                        String obj = Util.extrairStr(rs.getString("OBJETO")).trim();
                        if (obj.length() < 5) {
                            log.addLogItem("Contrato inicial", "Objeto do contrato muito curto.", "Contrato: " + ci.getNumeroContrato() + ".", TipoItemLog.Critico);
                            continue;
                        } else if (obj.length() > 1000) {
                            contrato.setObjeto(obj.substring(0, 999));
                        } else {
                            contrato.setObjeto(obj);
                        }
                        // Contract types 1 to 12 are kept and anything else becomes 99; supplier
                        // type 10 then overrides either value with 14, so type 5 with supplier
                        // type 10 exports 14.
                        int tipoContratacao = rs.getInt("ID_CONTRATACAO");
                        if (tipoContratacao < 1 || tipoContratacao > 12) {
                            tipoContratacao = 99;
                        }
                        
                        if(cfd.getIdTipoFornecedor() == 10)
                            tipoContratacao = 14;
                        
                        contrato.setTipoContratacao(tipoContratacao);

                        // The process number must be 1 to 20 letters or digits, a slash and 4
                        // digits, like "A123/2014"; otherwise it is only logged and left out.
                        String id_processo = rs.getString("ID_PROCESSO");
                        if (id_processo != null && Util.gramaticaConfere("[A-Za-z0-9]{1,20}/[0-9]{4}", id_processo)) {
                            contrato.setNumeroProcessoNoOrgao(id_processo);
                        } else {
                            log.addLogItem("Contrato inicial",
                                "Contrato com número de processo inválido.",
                                "Contrato: " + ci.getNumeroContrato() + ".",
                                TipoItemLog.Normal);
                        }
                        // Value, bidding data and amendments are filled only for exercises after
                        // 2013.
                        if(Global.exercicio>2013)
                        {
                            contrato.setValorContratoInicial(rs.getDouble("VALOR"));
                        
                            // Modalities 1, 2, 3, 4, 7, 8 and 10 record a bidding with its number.
                            // An invalid number drops the whole contract: the continue leaves this
                            // conta corrente's iteration, and the finally still closes rs.
                            switch (rs.getInt("ID_MODALIDADE")) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 7:
                                case 8:
                                case 10: {
                                    DespesaComLicitacao_ despesaComLicitacao = new DespesaComLicitacao_();
                                    despesaComLicitacao.setCodigoComLicitacao(""+rs.getInt("ID_MODALIDADE"));
                                
                                    try {
                                        despesaComLicitacao.setNumeroLicitacao(rs.getString("ID_LICITACAO"));
                                        
                                    } catch (NumeroLicitacao.NumeroLicitacaoInvalido ex) {
                                        problema = true;
                                        log.addLogItem("Contrato",
                                            "Número da licitação inválido! ",
                                            "Licitação: " + rs.getString("ID_LICITACAO"),
                                                TipoItemLog.Critico);
                                        continue;
                                    }
                                    contrato.setDespesaComLicitacao(despesaComLicitacao);
                                    break;
                                }

                                // Modality 0 with situation 1 or 2 and any debit or credit
                                // movement on the conta corrente is critical and the contract is
                                // dropped. Otherwise execution carries on into the 6, 9 and 5
                                // branch, so the contract is recorded as without bidding with
                                // modality 0.
                                case 0: {
                                    if(rs.getInt("situacao") == 1 || rs.getInt("situacao") == 2) {
                                        if ( (cc.getMovimentoContabil().getMovimentoDebitoDbl() != 0 || 
                                            cc.getMovimentoContabil().getMovimentoCreditoDbl() != 0) ) {
                                            problema = true;
                                            log.addLogItem("Contrato",
                                                "Número da licitação inválido! ",
                                                "Licitação: " + rs.getString("ID_LICITACAO") + " - " + 
                                                    "Processo " + rs.getString("ID_PROCESSO"),
                                                TipoItemLog.Critico);
                                            continue;
                                        }
                                    }
                                }

                                // Modalities 5, 6 and 9 record the modality as a despesa without
                                // bidding; a modality not named in any case leaves both bidding
                                // fields unset.
                                case 6:
                                case 9:
                                case 5:
                                {
                                    contrato.setDespesaSemLicitacao("" + rs.getInt("ID_MODALIDADE"));
                                    break;
                                }
                            }

                            // Termos aditivos do contrato
                            String sqlAditivo ="SELECT A.ID_CONTRATO as ID_ADITIVO, A.DT_INICIO, \n"
                                            + "A.DT_TERMINO, A.VALOR, A.FINALIDADE, A.VL_AJUSTE_QTD_ITEM, A.ID_ORGAO, \n"
                                            + "A.ID_CONTRATO \n"
                                            + "FROM CONTABIL_CONTRATO A\n"
                                            + "WHERE A.ID_ORGAO = " + 
                                            Util.quotarStr(rs.getString("ID_ORGAO"))
                                            + "\nAND A.ID_PARENTE = " + 
                                            Util.quotarStr(rs.getString("ID_CONTRATO"));
                            // Amendments are rows of the same table whose ID_PARENTE is this
                            // contract's ID_CONTRATO within the same órgão.
                            ResultSet rsAditivo = transacao.createStatement().executeQuery(sqlAditivo);
                            try{
                                while(rsAditivo.next())
                                {
                                    TermosAditivosContrato_ contratoAditivo = new TermosAditivosContrato_();

                                    // The term number is whatever follows the first 8 characters
                                    // of ID_ADITIVO, the length of a contract key: "0012201401"
                                    // gives "01". A key of 8 or fewer characters is used whole.
                                    if (rsAditivo.getString("ID_ADITIVO").length() > 8) {
                                         contratoAditivo.setNumeroTermo(
                                             rsAditivo.getString("ID_ADITIVO").substring(8)
                                                                        );
                                    }else {
                                        contratoAditivo.setNumeroTermo(rsAditivo.getString("ID_ADITIVO"));
                                    }
                                  
                                    // The emission year comes from the amendment's start date, and
                                    // the contract number is copied from the conta corrente, not
                                    // from the row.
                                    contratoAditivo.setAnoEmissao(Util.getAno(rsAditivo.getDate("DT_INICIO")));
                                    NumeroContrato_ numeroContratoAd = new NumeroContrato_();
                                    numeroContratoAd.setAno(ci.getNumeroContrato().getAno());
                                    numeroContratoAd.setNumero(ci.getNumeroContrato().getNumero());
                                    contratoAditivo.setNumeroContrato(numeroContratoAd);

                                    // A FINALIDADE shorter than 5 trimmed characters skips only
                                    // this amendment; it is logged as critical with its id cut
                                    // past the first 8 characters.
                                    if(rsAditivo.getString("FINALIDADE") != null && rsAditivo.getString("FINALIDADE").trim().length() >= 5) {
                                        contratoAditivo.setDescricaoAlteracao(rsAditivo.getString("FINALIDADE"));
                                    }else {
                                        String num_contrato;
                                        if(contratoAditivo.getId().length()>8) {
                                            num_contrato = contratoAditivo.getId().substring(8, contratoAditivo.getId().length());
                                        }else {
                                            num_contrato = contratoAditivo.getId();
                                        }
                                        log.addLogItem("Contrato",
                                            "Finalidade do aditivo do contrato muito curta.",
                                            "Contrato: " + contrato.getNumero() + " Aditivo: " + num_contrato,
                                                TipoItemLog.Critico);
                                        continue;
                                    }
                                                            
                                    contratoAditivo.setDataAssinatura(rsAditivo.getDate("DT_INICIO"));
                                                        contratoAditivo.setValorTermoAditivoContrato(rsAditivo.getDouble("VALOR"));

                                    // Amendments are always flagged INCLUSAO through
                                    // setOperacaoCadastro and are never compared with the stored
                                    // position.
                                    contratoAditivo.setOperacaoCadastro(Operacao.Tipo.INCLUSAO.name());
                                    
                                    if(!aditivoExportados.containsKey(id)) {
                                        aditivoExportados.put(rsAditivo.getString("ID_ADITIVO"), null);
                                        aditivos.add(contratoAditivo);
                                    
                                    }
                                }
                            }finally {
                                // Closed in finally so a failing amendment row does not leave the
                                // statement open.
                                rsAditivo.getStatement().close();    
                            }
                        }
                        
                        // getOperacao sees the contract once it is fully filled. The aditivos are
                        // separate entries and not part of the comparison.
                        operacao.setOperacao(getOperacao(contrato));
                        contrato.setOperacao(operacao);
                        p.add(contrato);
                    } finally {
                        rs.getStatement().close();
                    }
                }
            }
        }
        // Appended after the loop, so every contract amendment follows all contracts in p.
        for(TermosAditivosContrato_ aditivo:aditivos) {
            p.add(aditivo);    
        }
    }

    /**
     * Builds one DomicilioBancario_ per distinct bank account named by this tribunal's contas
     * correntes, reading the account from CONTABIL_CONTA joined with its bank and órgão.
     */
    private void exportarDomicilioBancario(List<CadastroSyriria> p) throws SQLException {
        log.setAndamento(msgAndamento + "domicílio(s) bancário(s)...");

        Map<String, Object> domiciliosExportados = new LinkedHashMap<String, Object>();
        // The tribunal condition sits inside an SQL comment, so the WHERE clause starts empty and
        // the first condition appended below completes it; that is why its AND is commented out.
        // The query therefore matches accounts of any órgão.
        String sql = "SELECT C.COMP_CADASTRO, C.COMP_ALTERACAO, B.COD_BANCO, B.NOME AS BANCO, "
                + "C.AGENCIA, C.DIGITO_AGENCIA, C.AGENCIA_NOME, C.NUMERO AS CONTA_CORRENTE, "
                + "C.DIGITO_CONTA, C.TIPO_CONTA, C.NOME AS CONTA_NOME, "
                + "SUBSTRING(C.ID_RECURSO FROM 1 FOR 2) AS COD_RECURSO, "
                + "SUBSTRING(C.ID_RECURSO FROM 3 FOR 3) || SUBSTRING(C.ID_RECURSO FROM 6 FOR 4) AS COD_APLICACAO, "
                + "B.ID_BANCO, C.ID_CONTA FROM CONTABIL_CONTA C\n"
                + "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = C.ID_ORGAO\n"
                + "WHERE /*O.ID_TRIBUNAL = " + id_tribunal + "*/";
        for (ContaCorrente cc : contasCorrentes) {
            if (cc != null && cc.getCodTribunalOrgao() == id_tribunal) {
                if (cc instanceof DomicilioBancario) {
                    DomicilioBancario d = (DomicilioBancario) cc;
                    // The dedup key joins agency, bank, account and both check digits as text,
                    // with nulls written as "null": "123", 1, "4567", "8" and "9" give
                    // "1231456789". The same key is used for the stored-position lookup.
                    String id = "" + d.getAgencia() + d.getBanco() + d.getNumeroContaCorrente()
                            + d.getDVAgencia() + d.getDVContaCorrente();
                    if (domiciliosExportados.containsKey(id)) {
                        continue;
                    }
                    domiciliosExportados.put(id, null);
                    StringBuffer where = new StringBuffer();
                    // Each of the five parts is matched exactly when present, or as NULL or empty
                    // when absent. The agency is cast to INTEGER on both sides, so "0123" matches
                    // "123", and the bank code is appended unquoted.
                    if(d.getAgencia() != null)
                        where.append("\n/*AND */cast(C.AGENCIA as INTEGER) = cast(").append(Util.quotarStr(d.getAgencia())).append(" as INTEGER)");
                    else
                        where.append("\n/*AND */(C.AGENCIA IS NULL OR C.AGENCIA = \'\')");
                        
                    if(d.getBanco() != null)
                        where.append("\nAND B.COD_BANCO = ").append(d.getBanco());
                    else
                        where.append("\nAND (B.COD_BANCO IS NULL OR B.COD_BANCO = \'\')");
                    
                    if(d.getNumeroContaCorrente() != null)
                        where.append("\nAND C.NUMERO = ").append(Util.quotarStr(d.getNumeroContaCorrente()));
                    else
                        where.append("\nAND (C.NUMERO IS NULL OR C.NUMERO = \'\')");
                        
                    if(d.getDVAgencia() != null)
                        where.append("\nAND C.DIGITO_AGENCIA = ").append(Util.quotarStr(d.getDVAgencia()));
                    else
                        where.append("\nAND (C.DIGITO_AGENCIA IS NULL OR C.DIGITO_AGENCIA = \'\')");
                        
                    if(d.getDVContaCorrente() != null)
                        where.append("\nAND C.DIGITO_CONTA = ").append(Util.quotarStr(d.getDVContaCorrente()));
                    else
                        where.append("\nAND (C.DIGITO_CONTA IS NULL OR C.DIGITO_CONTA = \'\')");
                    
                    String sql_ = sql + where;
                    ResultSet rs = transacao.createStatement().executeQuery(sql_);
                    try {
                        // An unknown account is silent if its key is in the stored position;
                        // otherwise it is logged as critical with a label such as "Banco: 1 Ag.:
                        // 123-8 CC: 4567-9.", where the check digits appear only when non-blank.
                        if (!rs.next()) {
                            if (mapaPosicaoAtualCadastro.containsKey(id) == true) {
                                continue;
                            }
                            problema = true;
                            String dom = "Banco: " + d.getBanco();
                            dom = dom + " Ag.: " + d.getAgencia();
                            if (d.getDVAgencia() != null && !d.getDVAgencia().trim().isEmpty()) {
                                dom = dom + "-" + d.getDVAgencia();
                            }
                            dom = dom + " CC: " + d.getNumeroContaCorrente();
                            if (d.getDVContaCorrente() != null && !d.getDVContaCorrente().trim().isEmpty()) {
                                dom = dom + "-" + d.getDVContaCorrente();
                            }
                            log.addLogItem("Domicílio bancário", 
                                "Domicílio não encontrado.",
                                dom + ".",
                                TipoItemLog.Critico);
                        } else {
                            Operacao operacao = new Operacao();
                            syriria.cadastroscontabeis.xml.DomicilioBancario_ domicilio = new syriria.cadastroscontabeis.xml.DomicilioBancario_();
                            String codBanco = rs.getString(3);
                            // A bank without a tribunal code is logged as critical and yields no
                            // entry, while the scan moves on to the next conta corrente.
                            if (codBanco == null) {
                                problema = true;
                                log.addLogItem("Banco", 
                                    "Banco sem código do tribunal.",
                                    "Banco cód.: " + rs.getString("ID_BANCO"),
                                        TipoItemLog.Critico);
                            } else {
                                try {
                                    // The bank code is padded to three digits, so 1 becomes "001".
                                    // The setters may reject values with BancoInvalidoException or
                                    // ContaInvalidaException, each logged as critical, and the
                                    // account is skipped.
                                    domicilio.setCodigoBanco(Util.formatarDecimal("000", rs.getInt(3)));
                                    domicilio.setCodigoAgencia(rs.getString(5));
                                    domicilio.setDVCodigoAgencia(rs.getString(6));
                                    String nomeAgencia = rs.getString(7);
                                    // An agency name is required; null or empty drops the account.
                                    if (nomeAgencia == null || nomeAgencia.equals("")) {
                                        problema = true;
                                        log.addLogItem("Conta", 
                                            "Conta sem nome de agência.",
                                            "Número da conta: " + d.getNumeroContaCorrente(), 
                                                TipoItemLog.Critico);
                                        continue;
                                    } else {
                                        domicilio.setNomeAgencia(nomeAgencia);
                                    }
                                    domicilio.setContaCorrente(rs.getString(8));
                                    domicilio.setDVContaCorrente(rs.getString(9));
                                    domicilio.setTipoContaCorrente(rs.getString(10));
                                    domicilio.setNomeContaCorrente(rs.getString(11));
                                    // COD_RECURSO is the first 2 characters of ID_RECURSO and
                                    // COD_APLICACAO is positions 3-5 followed by 6-9; failing
                                    // either validator drops the account.
                                    String recurso = rs.getString(12);
                                    if (!CodigoFonteRecursos.isCodRecursoValido(recurso)) {
                                        problema = true;
                                        log.addLogItem("Conta", 
                                            "Recurso da conta inválido.",
                                            "Número da conta: " + d.getNumeroContaCorrente(), 
                                                TipoItemLog.Critico);
                                        continue;
                                    }
                                    domicilio.setCodigoFonteRecurso(recurso);
                                    String aplicacao = rs.getString(13);
                                    if (!syriria.validar.CodigoAplicacao.isCodAplicacaoValido(aplicacao)) {
                                        problema = true;
                                        log.addLogItem("Conta", 
                                            "Código de aplicação da conta inválida! Conta ignorada.",
                                            "Número da conta: " + d.getNumeroContaCorrente(), 
                                                TipoItemLog.Critico);
                                        continue;
                                    }
                                    domicilio.setCodigoAplicacao(aplicacao);
                                } catch (syriria.cadastroscontabeis.xml.DomicilioBancario_.BancoInvalidoException ex) {
                                    problema = true;
                                    int id_banco = rs.getInt("ID_BANCO");
                                    log.addLogItem("Banco", 
                                        "Problema no cadastro. " + ex.getMessage(),
                                        "Banco cód.: " + id_banco, 
                                            TipoItemLog.Critico);
                                    continue;
                                } catch (syriria.cadastroscontabeis.xml.DomicilioBancario_.ContaInvalidaException ex) {
                                    problema = true;
                                    log.addLogItem("Conta",
                                        "Problema no cadastro da conta. " + ex.getMessage(),
                                        "Número da conta: " + d.getNumeroContaCorrente(), 
                                            TipoItemLog.Critico);
                                    continue;
                                }
                                // The operation is computed from the filled entry; the entry is
                                // added to p first and its operation set afterwards on the same
                                // object.
                                operacao.setOperacao(getOperacao(domicilio));
                                p.add(domicilio);
                                domicilio.setOperacao(operacao);
                            }
                        }
                    } finally {
                        rs.getStatement().close();
                    }
                }
            }
        }
    }

    /**
     * Exports suppliers of types 1, 2, 3 and 10; types below 1 reach the unknown-identification
     * case, and types 4 to 9 and above 10 are left to exportarInscricaoGenerica.
     */
    private void exportarCredor(List<CadastroSyriria> p) throws SQLException {
        log.setAndamento(msgAndamento + "credore(s)...");

        // LOGRADOURO appends ", " and the number only when NUMERO is not null: "Rua A" with "10"
        // gives "Rua A, 10", and a null number gives "Rua A". FORNECIMENTO is always NULL.
        String sql = "SELECT F.COMP_CADASTRO, F.COMP_ALTERACAO, F.ID_TIPO, F.CPF_CNPJ, F.NOME, F.ENDERECO || coalesce(', ' || F.NUMERO, '') AS LOGRADOURO, F.BAIRRO, "
                + "F.CIDADE, F.ESTADO, F.CEP, F.FONE_DDD, F.FONE, F.CREDOR, NULL AS FORNECIMENTO, F.ID_BANCO, "
                + "F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_FORNECEDOR "
                + "FROM FORNECEDOR F\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = F.ID_ORGAO\n"
                + "WHERE O.ID_TRIBUNAL = " + id_tribunal;
        Map<String, Object> credorExportado = new LinkedHashMap<String, Object>();
        for (ContaCorrente cc : contasCorrentes) {
            if (cc != null && cc.getCodTribunalOrgao() == id_tribunal) {
                if (cc instanceof CredorFornecedorDevedor) {
                    CredorFornecedorDevedor f = (CredorFornecedorDevedor) cc;
                    if (f.getIdTipoFornecedor() > 3 && f.getIdTipoFornecedor() != 10) {
                        continue;
                    }
                    // Looks the supplier up by document and type; each conta corrente for the same
                    // supplier runs this query before the dedup check further down.
                    String sql_ = sql + "\nAND F.CPF_CNPJ = " + Util.quotarStr(f.getIdFornedor()) + " and F.ID_TIPO = " + f.getIdTipoFornecedor();
                    String idf = "CPF/CNPJ: " + f.getIdFornedor() + " Tipo pessoa: " + f.getIdTipoFornecedor();
                    ResultSet rs = transacao.createStatement().executeQuery(sql_);
                    try {
                        CredorFornecedorDevedor_ credor = new CredorFornecedorDevedor_();
                        int tipo_ = f.getIdTipoFornecedor();
                        String cpf_cnpj = f.getIdFornedor();
                        Operacao operacao = new Operacao();
                        boolean problemaId = false;
                        try {
                            // The identification is built before the row check because its getId
                            // is the key for both the stored-position test and the dedup map.
                            // Types 1 and 2 also run Util's CNPJ or CPF test and drop the supplier
                            // when it fails; type 10 becomes a special id tagged "10".
                            switch (tipo_) {
                                case 1:
                                    credor.getIdentificacao().setCNPJ(new CNPJ_(cpf_cnpj));
                                    if (!Util.cnpjValido(cpf_cnpj)) {
                                        problema = true;
                                        log.addLogItem("Fornecedor", 
                                            "CNPJ inválido: " + cpf_cnpj,
                                            idf, TipoItemLog.Critico);
                                        continue;
                                    }
                                    break;
                                case 2:
                                    credor.getIdentificacao().setCPF(new CPF_(cpf_cnpj));
                                    if (!Util.cpfValido(cpf_cnpj)) {
                                        problema = true;
                                        log.addLogItem("Fornecedor",
                                            "CPF inválido: " + cpf_cnpj,
                                            idf, 
                                                TipoItemLog.Critico);
                                        continue;
                                    }
                                    break;
                                case 3:
                                    credor.getIdentificacao().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                                    break;
                                case 10:
                                    IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                                    identificacao.setTipo("10");
                                    credor.getIdentificacao().setIdentificacaoEspecial(identificacao);
                                    break;
                                default:
                                    problema = true;
                                    log.addLogItem("Fornecedor",
                                        "Fornecedor com identificação desconhecida.",
                                        idf, 
                                            TipoItemLog.Critico);
                                    continue;
                            }
                        } catch (CPF_.CPFInvalidoException ex) {
                            problemaId = true;
                        } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
                            problemaId = true;
                        } catch (CNPJ_.CNPJInvalidoException ex) {
                            problemaId = true;
                        }
                        String id = null;
                        id = credor.getIdentificacao().getId();
                        // A missing row is silent when the id is already in the stored position.
                        // Identification errors caught above are reported only after this check
                        // and the dedup check.
                        if (!rs.next()) {
                            if (mapaPosicaoAtualCadastro.containsKey(id) == true) {
                                continue;
                            }
                            problema = true;
                            log.addLogItem("Fornecedor", 
                                "Fornecedor não encontrado.",
                                idf,
                                    TipoItemLog.Critico);
                            continue;
                        }
                        if (credorExportado.containsKey(id)) {
                            continue;
                        } else {
                            credorExportado.put(id, null);
                        }
                        if (problemaId) {
                            problema = true;
                            log.addLogItem("Fornecedor", 
                                "Problema na identificação do fornecedor.",
                                idf,
                                    TipoItemLog.Critico);
                            continue;
                        }
                        String nome = rs.getString(5);
                        // The name needs at least 5 characters; otherwise no entry is produced.
                        // Since the id was already marked as exported, later contas correntes for
                        // the same supplier are skipped too.
                        if (nome == null || nome.length() < 5) {
                            problema = true;
                            log.addLogItem("Fornecedor",
                                "O nome do fornecedor é muito curto.",
                                idf,
                                    TipoItemLog.Critico);
                        } else {
                            credor.setNome(nome);
                            // Without a street the whole address is dropped; the CEP, bairro and
                            // UF checks run only when a street exists.
                            if (rs.getString(6) == null || rs.getString(6).trim().isEmpty()) {
                                problema = true;
                                log.addLogItem("Fornecedor", 
                                    "Fornecedor sem endereço.",
                                    idf,
                                        TipoItemLog.Normal);
                                credor.setEndereco(null);
                            } else {
                                credor.getEndereco().setLogradouro(rs.getString(6));
                                
                                String bairro = rs.getString(7);
                                credor.getEndereco().setBairro(bairro);
                                credor.getEndereco().setCidade(rs.getString(8));
                               
                                String uf = rs.getString(9);
                                credor.getEndereco().setUF(uf);
                                // The CEP digits are masked as #####-###, so "12345678" becomes
                                // "12345-678"; anything not matching that shape drops the address.
                                String cep = Util.mascarar("#####-###", Util.extrairStr(rs.getString(10)));
                                if (!Util.gramaticaConfere("[0-9]{5}-[0-9]{3}", cep)) {
                                    log.addLogItem("Fornecedor", 
                                        "CEP digitado no fornecedor inválido. Fornecedor exportado sem endereço.",
                                        idf, 
                                            TipoItemLog.Normal);
                                    credor.setEndereco(null);
                                } else {
                                    credor.getEndereco().setCEP(cep);
                                }
                                // A bairro under 3 characters drops the address; it is set again
                                // only while the address still exists, since an earlier CEP
                                // failure may already have removed it.
                                if (bairro == null || bairro.length() < 3) {
                                    log.addLogItem("Fornecedor", 
                                        "O bairro digitado no fornecedor é muito curto. Fornecedor exportado sem endereço.",
                                        idf, 
                                            TipoItemLog.Normal);
                                    credor.setEndereco(null);
                                } else {
                                    if (credor.getEndereco() != null) {
                                        credor.getEndereco().setBairro(bairro);
                                    }
                                }
                                // The UF must be present and, while the address exists, be one of
                                // the 27 codes listed; the comparison is case-sensitive, so "sp"
                                // fails and drops the address as critical.
                                if (uf == null || uf.length() == 0) {
                                    log.addLogItem("Fornecedor", 
                                        "O fornecedor está sem UF. Fornecedor exportado sem endereço.",
                                        idf, 
                                            TipoItemLog.Normal);
                                    if (credor.getEndereco() != null) {
                                        credor.setEndereco(null);
                                    }
                                } else {
                                    if (credor.getEndereco() != null) {
                                        String[] Estados = { "AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES", "GO", "MA", "MT", "MS", "MG", "PA", "PB",
                                                "PR", "PE", "PI", "RJ", "RN", "RS", "RO", "RR", "SC", "SP", "SE", "TO" };
                                        int status = 0;

                                        for (String x : Estados) {
                                            if (uf.equals(x)) {
                                                status = 1;
                                            }
                                        }
                                        if (status == 1) {
                                            credor.getEndereco().setUF(uf);
                                        } else {
                                            log.addLogItem("Fornecedor", 
                                                "O fornecedor está sem UF. Fornecedor exportado sem endereço.",
                                                idf,
                                                    TipoItemLog.Critico);
                                            credor.setEndereco(null);
                                        }
                                    }
                                }

                            }
                            // The DDD is normalized through Integer, which removes leading zeros:
                            // "011" becomes "11". Non-numeric text stays unchanged and then fails
                            // the 2-digit test.
                            String ddd = Util.extrairStr(rs.getString(11)).trim();
                            try {
                                ddd = new Integer(ddd).toString();
                            } catch (NumberFormatException e) {
                            }
                            // After desmascarar with the listed characters, the number must have 6
                            // to 9 digits and the DDD exactly 2; otherwise only the phone is
                            // dropped and the supplier is still exported.
                            String telefone = Util.desmascarar(".;/'\"!-_ ", Util.extrairStr(rs.getString(12)));
                            if (telefone.length() == 0 || !Util.gramaticaConfere("[0-9]{2}", ddd) || !Util.gramaticaConfere("[0-9]{6,9}", telefone)) {
                                log.addLogItem("Fornecedor",
                                    "Telefone digitado no fornecedor inválido. Fornecedor exportado sem telefone.",
                                    idf,
                                        TipoItemLog.Normal);
                                credor.setTelefone(null);
                            } else {
                                credor.getTelefone().setDDD(ddd);
                                credor.getTelefone().setNumero(telefone);
                            }
                            credor.setFornecimento(rs.getString(14));
                            // Bank accounts are not exported with the supplier, and they are
                            // cleared before getOperacao so the comparison sees the entry as it
                            // will be written.
                            credor.setContasCorrentes(null);
                            Operacao.Tipo tipoop = getOperacao(credor);
                            
                            operacao.setOperacao(tipoop);
                            p.add(credor);
                            credor.setOperacao(operacao);
                        }
                    } finally {
                        rs.getStatement().close();
                    }
                }
            }
        }
    }

    /**
     * Handles supplier types 4 to 9 and above 10, exporting only the generic inscription, made of
     * type and number, together with the name.
     */
    private void exportarInscricaoGenerica(List<CadastroSyriria> p) throws SQLException {
        log.setAndamento(msgAndamento + "inscrição(ões) genérica(s)...");

        String sql = "SELECT F.COMP_CADASTRO, F.COMP_ALTERACAO, F.ID_TIPO, F.CPF_CNPJ, F.NOME, F.ENDERECO || ', ' || F.NUMERO AS LOGRADOURO, F.BAIRRO, "
                + "F.CIDADE, F.ESTADO, F.CEP, F.FONE_DDD, F.FONE, F.CREDOR, NULL AS FORNECIMENTO, F.ID_BANCO, "
                + "F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_FORNECEDOR "
                + "FROM FORNECEDOR F\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = F.ID_ORGAO\n"
                + "WHERE O.ID_TRIBUNAL = " + id_tribunal;
        Map<String, Object> credorExportado = new LinkedHashMap<String, Object>();
        for (ContaCorrente cc : contasCorrentes) {
            if (cc != null && cc.getCodTribunalOrgao() == id_tribunal) {
                if (cc instanceof CredorFornecedorDevedor) {
                    CredorFornecedorDevedor f = (CredorFornecedorDevedor) cc;
                    int tipo_ = f.getIdTipoFornecedor();
                    if (tipo_ <= 3 || tipo_ == 10) {
                        continue;
                    }
                    String sql_ = sql + "\nAND F.CPF_CNPJ = " + Util.quotarStr(f.getIdFornedor()) + " and F.ID_TIPO = " + f.getIdTipoFornecedor();
                    ResultSet rs = transacao.createStatement().executeQuery(sql_);
                    String idf = "CPF/CNPJ: " + f.getIdFornedor() + " Tipo pessoa: " + f.getIdTipoFornecedor();
                    try {
                        String cpf_cnpj = f.getIdFornedor();
                        InscricaoGenerica_ inscricao = new InscricaoGenerica_();
                        inscricao.getInscricaoGenerica().setTipo(tipo_);
                        inscricao.getInscricaoGenerica().setNumero(cpf_cnpj);
                        // The id, computed from type and number, serves both the stored-position
                        // check and the dedup map.
                        String id = inscricao.getId();
                        if (!rs.next()) {
                            if (mapaPosicaoAtualCadastro.containsKey(id) == true) {
                                continue;
                            }
                            problema = true;
                            log.addLogItem("Fornecedor",
                                "Fornecedor de inscrição genérica não encontrado.",
                                idf, 
                                    TipoItemLog.Critico);
                        } else {
                            // The name is taken as is, without the length check applied to other
                            // suppliers.
                            inscricao.setNome(rs.getString(5));
                            Operacao operacao = new Operacao();
                            if (credorExportado.containsKey(id)) {
                                continue;
                            } else {
                                credorExportado.put(id, null);
                            }
                            // This operation is swapped out while getOperacao compares, so only
                            // the value set after the comparison matters.
                            inscricao.setOperacao(operacao);
                            Operacao.Tipo tipoop = getOperacao(inscricao);
                            operacao.setOperacao(tipoop);
                            p.add(inscricao);
                            inscricao.setOperacao(operacao);
                        }
                    } finally {
                        rs.getStatement().close();
                    }                    
                }
            }
        }
    }
    
    /**
     * Exports one HistoricoEmpenho_ per distinct empenho of this tribunal, limited to the expense
     * types EMO and EMR.
     */
    public void exportarHistoricoEmpenho(List<CadastroSyriria> p) throws SQLException {
        log.setAndamento(msgAndamento + "histórico(s) de empenho...");

        Map<String, Object> empenhosExportados = new LinkedHashMap<String, Object>();
        // LEFT(HISTORICO, 999) caps the text at 999 characters. UE is the ficha's unit and
        // supplies the executing-unit code, and UO is its parent unit and supplies the budget-unit
        // code; being LEFT JOINs, missing units give NULL, which getInt reads as 0.
        String sql = "SELECT E.COMP_CADASTRO, E.COMP_ALTERACAO, E.ID_EMPENHO, E.ID_CONTRATO, LEFT(E.HISTORICO,999), "
                + "UO.ID_TRIBUNAL AS ORCAMENTARIA, UE.ID_TRIBUNAL AS EXECUTORA, E.ID_PROCESSO, E.ID_EXERCICIO FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO AND FD.ID_FICHA = E.ID_FICHA\n"
                + "LEFT JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_UNIDADE UO ON UO.ID_UNIDADE = UE.ID_PARENTE AND UO.ID_ORGAO = UE.ID_ORGAO AND UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE O.ID_TRIBUNAL = " + id_tribunal + " AND E.TIPO_DESPESA in ('EMO', 'EMR')"; 
        for (ContaCorrente cc : contasCorrentes) {
            Operacao operacao = new Operacao();
            if (cc != null && cc.getCodTribunalOrgao() == id_tribunal) {
                if (cc instanceof HistoricoEmpenho) {
                    HistoricoEmpenho h = (HistoricoEmpenho) cc;
                    String id = h.getNumeroEmpenho().getId();
                    // Marked before the query, so an empenho is looked up only once even when the
                    // lookup fails.
                    if (empenhosExportados.containsKey(id)) {
                        continue;
                    }
                    empenhosExportados.put(id, null);
                    // Year and number are appended unquoted, so both are treated as numeric
                    // values.
                    String sql_ = sql + " AND E.ID_EXERCICIO = " + h.getNumeroEmpenho().getAno() + " AND E.ID_EMPENHO = " + h.getNumeroEmpenho().getNumero();
                    ResultSet rs = transacao.createStatement().executeQuery(sql_);
                    String ide = "Empenho: " + h.getNumeroEmpenho().toString();
                    try {
                        // Not found is logged only at Atencao level, under a title pointing at the
                        // opening of the exercise, and is silent when the id is already stored.
                        if (!rs.next()) {
                            if (mapaPosicaoAtualCadastro.containsKey(id) == true) {
                                continue;
                            }
                            problema = true;
                            log.addLogItem("Histórico de empenho - verifica abertura do exercício", 
                                "Empenho não encontrado.",
                                ide, 
                                    TipoItemLog.Atencao);
                        } else {
                            HistoricoEmpenho_ historico = new HistoricoEmpenho_();
                            historico.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO"));
                            historico.getNumeroEmpenho().setNumero(rs.getInt(3));

                            // The contract year is always the current exercise. The number is
                            // ID_CONTRATO after desmascarar with space and slashes, parsed through
                            // tentarExtrairDouble and truncated to int.
                            historico.getNumeroContrato().setAno(Global.exercicio);
                            historico.getNumeroContrato().setNumero(
                                    (int) Util.tentarExtrairDouble(
                                            Util.desmascarar(" /\\",
                                                Util.extrairStr(rs.getString(4)
                                                )
                                            )
                                        )
                                    );
                                    
                            historico.setHistorico(rs.getString(5));
                            historico.setUnidadeOrcamentaria(rs.getInt(6));
                            historico.setUnidadeExecutora(rs.getInt(7));
                            historico.setNumeroProcessoNoOrgao(rs.getString(8));
                            operacao.setOperacao(getOperacao(historico));
                            p.add(historico);
                            historico.setOperacao(operacao);
                        }
                    } finally {
                        rs.getStatement().close();
                    }
                }
            }
        }
    }
    
    
    /**
     * Builds one ConvenioInicial_ per distinct convênio of this tribunal and, for exercises after
     * 2013, its value and amendments, which are appended after all convênios.
     */
    private void exportarConvenioInicial(List<CadastroSyriria> p) throws SQLException {
        Map<String, Object> conveniosExportados = new LinkedHashMap<String, Object>();
        Map<String, Object> aditivoExportados = new LinkedHashMap<String, Object>();
        ArrayList<TermosAditivosConvenio_> aditivos = new ArrayList<TermosAditivosConvenio_>();
        
        // Counts the órgão's convênios only to show the total in the progress message; the
        // statement is closed before rs is reused for the lookups.
        String sql = "SELECT COUNT(*) FROM CONTABIL_CONVENIO C\n"
                + "WHERE C.ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        rs.next();
        log.setAndamento(msgAndamento + rs.getInt(1) + " convênio(s) inicial(is)...");
        rs.getStatement().close();
                      
        // Column 6 is the first 2 characters of ID_APLICACAO and column 7 is characters 3-5
        // followed by "000": "012200001" gives "01" and "220000".
        sql = "SELECT C.COMP_CADASTRO, C.COMP_ALTERACAO, C.ID_CONVENIO, TRIM(C.TIPO_CONVENIO) as TIPO_CONVENIO, \n"
                + "C.CONVENENTE, SUBSTRING(C.ID_APLICACAO FROM 1 FOR 2), SUBSTRING(C.ID_APLICACAO \n"
                + "FROM 3 FOR 3) || '000' AS COD_APLICACAO, C.ID_TIPO_FORNECEDOR, C.CPF_CNPJ, \n"
                + "C.TIPO_LEGISLACAO, C.NUM_PROCESSO, C.DT_CONVENENTE, C.FINALIDADE, \n"
                + "C.DT_VIGENCIA_FINAL, C.NUM_AUTORIZACAO, C.VALOR \n"
                + "FROM CONTABIL_CONVENIO C\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = C.ID_ORGAO\n"
                + "WHERE O.ID_TRIBUNAL = " + id_tribunal;
        Date dt_assinatura_minima = Util.parseBrStrToDate("01/01/1970");
        for (ContaCorrente cc : contasCorrentes) {
            if (cc != null && cc.getCodTribunalOrgao() == id_tribunal) {
                if (cc instanceof ConvenioInicial) {
                    ConvenioInicial c = (ConvenioInicial) cc;
                    String id = c.getNumeroConvenio().getId();
                    // Marked before the lookup, so a failing convênio is not retried for later
                    // contas correntes.
                    if (conveniosExportados.containsKey(id)) {
                        continue;
                    }
                    conveniosExportados.put(id, null);
                    // The key is number then year, so number "0005" and year 2014 give "00052014";
                    // it must equal ID_CONVENIO exactly.
                    String id_convenio = "" + c.getNumeroConvenio().getNumero() + c.getNumeroConvenio().getAno();
                    String sql_ = sql + " and C.ID_CONVENIO = " + Util.quotarStr(id_convenio);
                    rs = transacao.createStatement().executeQuery(sql_);
                    String idc = "Convênio: " + c.getNumeroConvenio().getId();
                    try {
                        if (!rs.next()) {
                            if (mapaPosicaoAtualCadastro.containsKey(id) == true) {
                                continue;
                            }
                            problema = true;
                            log.addLogItem("Convênio",
                                "Convênio não encontrado.",
                                idc,
                                    TipoItemLog.Critico);
                        } else {
                            Operacao operacao = new Operacao();
                            ConvenioInicial_ convenio = new ConvenioInicial_();
                            // The stored ID_CONVENIO is split back into its first 4 characters as
                            // the number and the next 4 as the year; a shorter or non-numeric key
                            // drops the convênio.
                            id_convenio = rs.getString(3);
                            try {
                                convenio.getNumero().setNumero(id_convenio.substring(0, 4));
                                convenio.getNumero().setAno(new Integer(id_convenio.substring(4, 8)));
                            } catch (Exception ex) {
                                problema = true;
                                log.addLogItem("Convênio",
                                    "Código do convênio inválido.",
                                    idc,
                                        TipoItemLog.Critico);
                                continue;
                            }
                            if (rs.getInt(4) == 91) {
                                convenio.setTipoConvenio("9");  // o tipo 91 é exportado como 9
                            } else {
                                convenio.setTipoConvenio(rs.getString(4).trim());
                            }
                            convenio.setOrgaoConcedente(rs.getString(5));
                            convenio.setFonteRecursos(rs.getString(6));
                            convenio.setCodigoAplicacao(rs.getString(7));
                            // Favored party: type 1 is a CNPJ, type 2 a CPF, and any other type a
                            // special id; a rejected number drops the convênio.
                            int tipo_ = rs.getInt(8);
                            String numero = rs.getString(9);
                            boolean erroFornecedor;
                            try {
                                switch (tipo_) {
                                    case 1:
                                        convenio.getIdentificacaoFavorecido().setCNPJ(new CNPJ_(numero));
                                        break;
                                    case 2:
                                        convenio.getIdentificacaoFavorecido().setCPF(new CPF_(numero));
                                        break;
                                    default:
                                        convenio.getIdentificacaoFavorecido().setIdentificacaoEspecial(new IdentificacaoEspecial_(numero));
                                        break;
                                }
                                erroFornecedor = false;
                            } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
                                erroFornecedor = true;
                            } catch (CPF_.CPFInvalidoException ex) {
                                erroFornecedor = true;
                            } catch (CNPJ_.CNPJInvalidoException ex) {
                                erroFornecedor = true;
                            }
                            if (erroFornecedor) {
                                problema = true;
                                log.addLogItem("Convênio",
                                    "Convênio sem favorecido.",
                                    idc, 
                                        TipoItemLog.Critico);
                                continue;
                            }
                            // Legislation uses NUM_AUTORIZACAO as its number and TIPO_LEGISLACAO
                            // as its type. A non-numeric type becomes 0, and any type outside 1-6,
                            // or a number not shaped like "A12/2014", exports the convênio without
                            // legislation. Publication and validity dates are always left null.
                            String legislacao = rs.getString(15);
                            int tipo;
                            try {
                                tipo = new Integer(rs.getString(10));
                            } catch (NumberFormatException ex) {
                                tipo = 0;
                            }
                            boolean tipoValido = (tipo >= 1 && tipo <= 6);
                            if (legislacao == null || legislacao.equals("") || !Util.gramaticaConfere("[A-Za-z0-9]{1,20}/[0-9]{4}", legislacao) || !tipoValido) {
                                log.addLogItem("Convênio",
                                    "Legislação do convênio inválida. Convênio exportado sem legislação!",
                                    idc, 
                                        TipoItemLog.Normal);
                                convenio.setLegislacao(null);
                            } else {
                                convenio.getLegislacao().setTipo(tipo);
                                convenio.getLegislacao().Numero = legislacao;
                                convenio.getLegislacao().DataPublicacao = null;
                                convenio.getLegislacao().DataVigencia = null;
                            }
                            // A null process number passes through as null; only one that is
                            // present but malformed is logged and removed.
                            String numProcesso = rs.getString(11);
                            if (numProcesso != null && !Util.gramaticaConfere("[A-Za-z0-9]{1,20}/[0-9]{4}", numProcesso)) {
                                log.addLogItem("Convênio",
                                    "Número de processo do convênio inválido. Convênio exportado sem número de processo!",
                                    idc,
                                        TipoItemLog.Normal);
                                convenio.setNumeroProcessoNoOrgao(null);
                            } else {
                                convenio.setNumeroProcessoNoOrgao(numProcesso);
                            }
                            // A signing date before 1 Jan 1970 drops the convênio as critical.
                            Date dt_assinatura = Util.extrairDate(rs.getObject(12));
                            if (dt_assinatura.getTime() < dt_assinatura_minima.getTime()) {
                                problema = true;
                                log.addLogItem("Convênio",
                                    "A data de convenente do convênio inválida. Convênio exportado sem número de processo!",
                                    idc, 
                                        TipoItemLog.Critico);
                                continue;
                            }
                            convenio.setDataAssinatura(Util.parseDateToXML(dt_assinatura));
                            convenio.setDataTermino(Util.parseDateToXML(Util.extrairDate(rs.getObject(14))));
                            convenio.setObjeto(rs.getString(13));
                            if(Global.exercicio > 2013) {
                                convenio.setValorConvenioInicial(rs.getDouble("VALOR"));

                            
                                // VL_TOTAL is transfer plus counterpart computed in SQL, so a NULL
                                // in either gives NULL, which getDouble reads as 0.
                                String sqlAditivo = "select ID_ADITAMENTO, DT_ADITAMENTO, DT_PRAZO_INICIAL, DT_PRAZO_FINAL, \n"
                                            + "VL_TRANSF + VL_CONTRAPARTIDA as VL_TOTAL, EMAIL_ENVIADO \n"
                                            + "from CONTABIL_CONVENIO_ADIT where \n"
                                            + "ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\nand ID_ORGAO = " + Util.quotarStr(id_orgao);           
                                ResultSet rsAditivo = transacao.createStatement().executeQuery(sqlAditivo);

                                try{
                                    while(rsAditivo.next()){
                                        TermosAditivosConvenio_ convenioAditivo = new TermosAditivosConvenio_();
                                        // The term number is the convênio key followed by
                                        // ID_ADITAMENTO. The emission year comes from the
                                        // convênio's signing date and the description from the
                                        // convênio's FINALIDADE, so all its amendments share one
                                        // description.
                                        convenioAditivo.setNumeroTermo(id_convenio + rsAditivo.getString("ID_ADITAMENTO"));
                                        convenioAditivo.setAnoEmissao(Util.getAno(dt_assinatura));
                                        NumeroConvenio_ numeroConvenioAd = new NumeroConvenio_();
                                        numeroConvenioAd.setAno(convenio.getNumero().getAno());
                                        numeroConvenioAd.setNumero(convenio.getNumero().getNumero());
                                        convenioAditivo.setNumeroConvenio(numeroConvenioAd);
                                        convenioAditivo.setDescricaoAlteracao(rs.getString("FINALIDADE"));
                                        // Amendments without DT_PRAZO_INICIAL are logged as
                                        // critical and skipped; otherwise the start date is passed
                                        // in the column's string form.
                                        if(rsAditivo.getString("DT_PRAZO_INICIAL") == null) {
                                            log.addLogItem("Convênio",
                                                    "Data do aditamento de convênio inválida.",
                                                    "Convênio: " + convenio.getNumero() + " Aditivo: " + convenioAditivo.getId().substring(8, convenioAditivo.getId().length()),
                                                    TipoItemLog.Critico);
                                            continue;
                                        }else {
                                            convenioAditivo.setDataAssinatura(rsAditivo.getString("DT_PRAZO_INICIAL"));
                                        
                                        }                      
                                        convenioAditivo.setValorTermoAditivoConvenio(rsAditivo.getDouble("VL_TOTAL"));
                                        convenioAditivo.setOperacaoCadastro(Operacao.Tipo.INCLUSAO.name());
                                        if(!aditivoExportados.containsKey(id)) {
                                            aditivoExportados.put(id_convenio + rsAditivo.getString("ID_ADITAMENTO"), null);
                                            aditivos.add(convenioAditivo);
                                        }
                                    }
                                }finally{
                                    rsAditivo.getStatement().close();
                                }
                            }
                            
                            // As with contracts, the comparison is made once the value is set. The
                            // aditivos are separate entries and not part of it.
                            Operacao.Tipo tipoOp = getOperacao(convenio);
                            operacao.setOperacao(tipoOp);
                            p.add(convenio);
                            convenio.setOperacao(operacao);
                        }
                    } finally {
                        rs.getStatement().close();
                    }
                }
            }
        }
        // Appended last, so every convênio amendment follows all convênios in p.
        for(TermosAditivosConvenio_ aditivo:aditivos) {
            p.add(aditivo);    
        }
    }
        
    /**
     * Only stores the arguments; tribunal code, XStream and stored position are set up later by
     * exportar.
     */
    public ExportarCadastrosContabeis(List<ContaCorrente> contasCorrentes, String id_orgao) {
        this.contasCorrentes = contasCorrentes;
        this.id_orgao = id_orgao;
    }

    @Override
    public void exportar() {
        // A null list exports nothing and returns before any query or file write.
        if (contasCorrentes == null) {
            return;
        }
        msgAndamento = validar ? "Validando " : "Exportando ";
        try {
            problema = false;
            // A new XStream per run, configured before gerarPosicaoAtual reads the stored files
            // with it.
            xstream = new XStream();
            if (classLoader != null) {
                xstream.setClassLoader(classLoader);
            }
            prepararXStream(xstream);
            CadastrosContabeis_ cadastros = new CadastrosContabeis_(Global.exercicio);
            cadastros.getDescritor().AnoExercicio = Global.exercicio;
            cadastros.getDescritor().DataCriacaoXML = Util.parseDateToXML(new java.util.Date());
            // Reads the órgão's tribunal and SIAFI codes into the descriptor. id_tribunal must be
            // set here, before any section runs, because each section filters on it; a missing
            // órgão row makes getInt fail and the run ends in the catch.
            String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            cadastros.getDescritor().Entidade = rs.getInt(1);
            id_tribunal = cadastros.getDescritor().Entidade;
            cadastros.getDescritor().Municipio = rs.getInt(2);
            cadastros.getDescritor().TipoDocumento = "CADASTROS-CONTABEIS";
            rs.getStatement().close();
            List<CadastroSyriria> entradas = new ArrayList<CadastroSyriria>(100);
            // The stored position must exist before the sections, since getOperacao and the
            // not-found checks read it. The sections run in this fixed order, which is also the
            // order of entries in the output.
            mapaPosicaoAtualCadastro = gerarPosicaoAtual();
            exportarCodigoAplicacao(entradas);
            exportarDomicilioBancario(entradas);
            exportarCredor(entradas);
            exportarInscricaoGenerica(entradas);
            exportarHistoricoEmpenho(entradas);
            exportarConvenioInicial(entradas);
            exportarContratoInicial(entradas);
            // Released once the sections are done, so getOperacao must not be called after this
            // point.
            mapaPosicaoAtualCadastro = null;
            log.setAndamento("Aguardando conferência...");
            // With the dialog, the entries are handed to DlgConferenciaCadastroSyriria with the
            // órgão key masked in its title; without it they are filtered automatically below.
            if (exibirDlg) {
                DlgConferenciaCadastroSyriria dlg = new DlgConferenciaCadastroSyriria(null, entradas);
                dlg.setTitle(dlg.getTitle() + " - Órgão: " + Util.mascarar("##.##.##", id_orgao));
                dlg.setVisible(true);
            } else {
                ArrayList entradas__ = new ArrayList(100);
                for (CadastroSyriria cad : entradas) {
                    // Entries marked NAOEXPORTAR are dropped; each kept entry gets a fresh
                    // Operacao built from its current type.
                    if (cad.getOperacao().getOperacao() != Operacao.Tipo.NAOEXPORTAR) {
                        Operacao.Tipo op = cad.getOperacao().getOperacao();
                        // NENHUMANAOSELECIONAR and NENHUMASELECIONAR become a null operation in
                        // the written entry.
                        if (op == Operacao.Tipo.NENHUMANAOSELECIONAR || op == Operacao.Tipo.NENHUMASELECIONAR) {
                            op = null;
                        }
                        cad.setOperacao(new Operacao(op));
                        entradas__.add(cad);
                    }
                }
                entradas = entradas__;
            }
            cadastros.setEntradas(entradas);
            String xml = null;
            try {
                log.setAndamento("\nSalvando XML...");
                // The serialized text has every \x81 character removed, then gets the ISO-8859-1
                // declaration and the comment from ExportarContasContabeis in front.
                xml = xstream.toXML(cadastros);
                //retirar alguns caracteres 129
                xml = xml.replaceAll("\\x81", "");
                xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + ExportarContasContabeis.getEddydataComment() + xml;
            } catch (Exception e) {
                try {
                    Util.erro("Falha ao gerar XML.", e);
                } catch (Exception e__) {
                    e.printStackTrace();
                }
            }
            // In validation mode nothing is written; the run only produces the log and the checked
            // entries.
            if (!validar) {
                try {
                    FileOutputStream fos = new FileOutputStream(caminho);
                    // The file is written in ISO-8859-1 with bytes 0x80 and 0x90 left out; each
                    // dropped byte is logged in signed hex, so -128 shows as "-80" and -112 as
                    // "-70".
                    byte[] xmlbytes = xml.getBytes("ISO-8859-1");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(xmlbytes.length);
                    for (int i = 0; i < xmlbytes.length; i++)
                        if (xmlbytes[i] == -128 || xmlbytes[i] == -112) {
                            Logger.getLogger(ExportarCadastrosContabeis.class.getName()).log(Level.INFO, "Caractere inválido: {0}", Integer.toString(xmlbytes[i], 16));
                        } else {
                            baos.write(xmlbytes[i]);
                        }
                    xmlbytes = baos.toByteArray();
                    try {
                        fos.write(xmlbytes);
                    } finally {
                        fos.close();
                    }
                } catch (FileNotFoundException ex) {

                    try {
                        Util.erro("Falha ao salvar XML.", ex);

                    } catch (Exception e__) {
                        ex.printStackTrace();
                    }
                }
            }

        } catch (Exception ex) {
            // Any failure rolls back the shared transaction before the error is optionally shown,
            // so uncommitted work in it is discarded.
            try {
                transacao.rollback();
            } catch (SQLException e) {
            }
            if (log.podeExibirErro()) {
                try {
                    Util.erro("Falha ao exportar cadastros contábeis.", ex);
                } catch (Exception e__) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Being static, it can configure any XStream with the same mapping; exportar uses it to both
     * read stored files and write the new one, which keeps element names the same between runs.
     * Only types under the syriria packages may be deserialized, aliases give the schema's element
     * names with aux: and gen: prefixes, and fields such as Modalidade and Tipo are written as
     * attributes through AttributeConverter.
     */
    public static void prepararXStream(XStream xstream) {
        xstream.allowTypesByWildcard(new String[]{"syriria.**"});
        xstream.alias("CadastrosContabeis", CadastrosContabeis_.class);
        xstream.alias("CodigoAplicacao", CodigoAplicacao_.class);
        xstream.alias("DomicilioBancario", syriria.cadastroscontabeis.xml.DomicilioBancario_.class);
        xstream.alias("CredorFornecedorDevedor", CredorFornecedorDevedor_.class);
        xstream.alias("InscricaoGenerica", InscricaoGenerica_.class);
        xstream.alias("HistoricoEmpenho", HistoricoEmpenho_.class);
        xstream.alias("ConvenioInicial", ConvenioInicial_.class);
        xstream.alias("TermosAditivosConvenio", TermosAditivosConvenio_.class);
        xstream.alias("ContratoInicial", ContratoInicial_.class);
        xstream.alias("TermosAditivosContrato", TermosAditivosContrato_.class);
        xstream.aliasField("aux:CodigoComLicitacao", DespesaComLicitacao_.class, "CodigoComLicitacao");
        xstream.aliasField("aux:NumeroLicitacao", DespesaComLicitacao_.class, "NumeroLicitacao");
        // ContasCorrentes items are written directly under the supplier element, without a
        // wrapping list element.
        xstream.addImplicitCollection(CredorFornecedorDevedor_.class, "ContasCorrentes");
        xstream.alias("ContaCorrente", ContaCorrente_.class);
        xstream.aliasField("gen:Banco", ContaCorrente_.class, "Banco");
        xstream.aliasField("gen:Agencia", ContaCorrente_.class, "Agencia");
        xstream.aliasField("gen:DVAgencia", ContaCorrente_.class, "DVAgencia");
        xstream.aliasField("gen:ContaCorrente", ContaCorrente_.class, "ContaCorrente");
        xstream.aliasField("gen:DVContaCorrente", ContaCorrente_.class, "DVContaCorrente");
        xstream.aliasField("gen:Logradouro", Endereco_.class, "Logradouro");
        xstream.aliasField("gen:Bairro", Endereco_.class, "Bairro");
        xstream.aliasField("gen:Cidade", Endereco_.class, "Cidade");
        xstream.aliasField("gen:UF", Endereco_.class, "UF");
        xstream.aliasField("gen:CEP", Endereco_.class, "CEP");
        xstream.aliasField("gen:Numero", NumeroContrato_.class, "Numero");
        xstream.aliasField("gen:Ano", NumeroContrato_.class, "Ano");
        xstream.alias("Descritor", Descritor_.class);
        xstream.aliasField("gen:AnoExercicio", Descritor_.class, "AnoExercicio");
        xstream.aliasField("gen:TipoDocumento", Descritor_.class, "TipoDocumento");
        xstream.aliasField("gen:Entidade", Descritor_.class, "Entidade");
        xstream.aliasField("gen:Municipio", Descritor_.class, "Municipio");
        xstream.aliasField("gen:DataCriacaoXML", Descritor_.class, "DataCriacaoXML");
        xstream.alias("Legislacao", LegislacaoMunicipalComDatas_.class);
        xstream.aliasField("aux:Numero", LegislacaoMunicipalComDatas_.class, "Numero");
        xstream.aliasField("gen:DataPublicacao", LegislacaoMunicipalComDatas_.class, "DataPublicacao");
        xstream.aliasField("gen:DataVigencia", LegislacaoMunicipalComDatas_.class, "DataVigencia");
        xstream.alias("EntidadeResponsavel", Entidade_.class);
        xstream.aliasField("gen:Orgao", Entidade_.class, "Orgao");
        xstream.aliasField("gen:UO", Entidade_.class, "UO");
        xstream.aliasField("gen:UE", Entidade_.class, "UE");
        xstream.aliasField("gen:Numero", IdentificacaoInscricaoGenerica_.class, "Numero");
        xstream.aliasField("gen:DDD", Telefone_.class, "DDD");
        xstream.aliasField("gen:Numero", Telefone_.class, "Numero");
        xstream.aliasField("gen:Numero", Numero_.class, "Numero");
        xstream.aliasField("gen:Ano", Numero_.class, "Ano");
        xstream.aliasField("gen:CNPJ", Identificacao_.class, "CNPJ");
        xstream.aliasField("gen:CPF", Identificacao_.class, "CPF");
        xstream.aliasField("gen:IdentificacaoEspecial", Identificacao_.class, "IdentificacaoEspecial");
        xstream.aliasField("gen:InscricaoGenerica", Identificacao_.class, "InscricaoGenerica");
        xstream.aliasField("gen:Numero", IdentificacaoEspecial_.class, "Numero");
        xstream.aliasField("gen:Numero", CNPJ_.class, "Numero");
        xstream.aliasField("gen:Numero", CPF_.class, "Numero");
        xstream.aliasField("gen:Numero", IdentificacaoInscricaoGenerica_.class, "Numero");
        xstream.aliasField("gen:Numero", Numero_.class, "Numero");
        xstream.aliasField("gen:Ano", Numero_.class, "Ano");
        xstream.aliasField("gen:Numero", NumeroConvenio_.class, "Numero");
        xstream.aliasField("gen:Ano", NumeroConvenio_.class, "Ano");
        xstream.useAttributeFor("xmlns", Attribute.class);
        xstream.useAttributeFor("xmlns_aux", Attribute.class);
        xstream.useAttributeFor("xmlns_gen", Attribute.class);
        xstream.useAttributeFor("xmlns_xsi", Attribute.class);
        xstream.useAttributeFor("xsi_schemaLocation", Attribute.class);
        xstream.useAttributeFor("Modalidade", Attribute.class);
        xstream.useAttributeFor("Tipo", Attribute.class);
        // Java field names cannot hold a colon, so these map the underscore field names to the
        // prefixed attribute names, e.g. xmlns_aux to xmlns:aux.
        xstream.aliasAttribute("xmlns:aux", "xmlns_aux");
        xstream.aliasAttribute("xmlns:gen", "xmlns_gen");
        xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");
        xstream.registerConverter(new AttributeConverter());
    }

    @Override
    public boolean suportaValidar() {
        // Validation mode is offered; there every entry is INCLUSAO and no file is written.
        return true;
    }

    @Override
    public boolean suportaRelatorio() {
        // No report is offered for this export.
        return false;
    }

    @Override
    public String getDescricao() {
        // Label shown for this export.
        return "Cadastros contábeis (ver. 2014A)";
    }

    @Override
    public boolean suportaMes() {
        return true;
    }

    @Deprecated
    public ExportarCadastrosContabeis(boolean inclusao, List<ContaCorrente> contasCorrentes, String id_orgao) {
        // The inclusao flag is ignored; the call only delegates to the two-argument constructor.
        this(contasCorrentes, id_orgao);
    }
}
