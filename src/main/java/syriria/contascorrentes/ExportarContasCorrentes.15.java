package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.acerto.AcertoContabil;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DisponibilidadeFinanceira_;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Builds the monthly current-account balancete for the configured organ and exercise, in isolated,
 * joint or consolidated form, including the closing months 13 and 14.
 */
public class ExportarContasCorrentes extends ExportarSyririaAbstrato {

    /**
     * Static, so it is shared by every caller. It is read with intValue(), so it must be set
     * before exportar runs.
     */
    private static Integer id_exercicio;
    private Map mapaAnterior;

    
    /**
     * Returns the filled balancete, or null on failure. In acerto mode it also sets the "certo"
     * and "errado" versions. validar only checks and logs; it skips map preparation, previous
     * balances and month-13 closing. mes 13 and 14 trigger the closing rules below.
     */
    public static DetalheMovimentoMensal_ exportar(Acesso acesso, Connection transacao, boolean validar,
            Map<String, ContaCorrente> mapaAnterior, int mes, TipoBalancete tipoBalancete,
            LogInterface log, DetalheMovimentoMensal_[] balancetesAconsolidar, boolean acerto,
            Map<CodigoContabil_, Object> mapExportado, String subver) {
        // Supported exercises are 2010 to 2025 inclusive. Any other value throws before any query
        // runs.
        if (getId_exercicio() < 2010 || getId_exercicio() > 2025) {
            throw new UnsupportedOperationException("Exercício não suportado: " + getId_exercicio());
        }
        try {
            // Missing tribunal codes are only logged as critical items and do not stop the export.
            // This first query filters by Global.exercicio rather than the exercise read above.
            String sql = "select ID_UNIDADE from CONTABIL_UNIDADE where ID_ORGAO = " + Util.quotarStr(getId_orgao()) + " and ID_EXERCICIO = " + Global.exercicio + " and\n\tID_TRIBUNAL is null\norder by 1";
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                log.addLogItem("Cód. unidade inválido", "Cód. do tribunal não preenchido na unidade " + Util.mascarar("##.##.##", rs.getString(1)), TipoItemLog.Critico);
            }
            rs.getStatement().close();
            sql = "select ID_ORGAO from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(getId_orgao()) + " and \n\t(ID_TRIBUNAL is null or ID_TRIBUNAL = 0)\norder by 1";
            rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                log.addLogItem("Cód. unidade inválido", "Cód. do tribunal não preenchido para o órgão " + Util.mascarar("##.##.##", rs.getString(1)), TipoItemLog.Critico);
            }
            rs.getStatement().close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        DetalheMovimentoMensal_ balancete = new DetalheMovimentoMensal_(id_exercicio.intValue(), subver);
        try {
            Conjunto orgaos = new Conjunto();
            String descritor = null;
            // The consolidado case leaves descritor null and orgaos empty on purpose. Both are
            // filled in by the conjunto/consolidado block after the switch.
            switch (tipoBalancete) {
                case consolidado:
                    break;
                case conjunto:
                    // Months 13 and up are the closing balancetes, with their own descriptor and
                    // XSD per month and year. In 2012 the schema subversion is always "A",
                    // whatever subver says.
                    if (mes >= 13) {
                        String subver__ = subver;
                        if (id_exercicio.intValue() == 2012) {
                            //gambi
                            subver__ = "A";
                        }
                        descritor = "BALANCETE-CONJUNTO-ENCERRAMENTO-" + mes + "-CONTA-CORRENTE";
                        balancete.xsi_schemaLocation = new Attribute(
                                "http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCORRENTES_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                    } else {
                        descritor = "BALANCETE-CONJUNTO-CONTA-CORRENTE";
                    }
                    break;
                case isolado:
                    if (mes >= 13) {
                        String subver__ = subver;
                        if (id_exercicio.intValue() == 2012) {
                            //gambi
                            subver__ = "A";
                        }
                        descritor = "BALANCETE-ISOLADO-ENCERRAMENTO-" + mes + "-CONTA-CORRENTE";
                        balancete.xsi_schemaLocation = new Attribute(
                                "http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCORRENTES_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                    } else {
                        descritor = "BALANCETE-ISOLADO-CONTA-CORRENTE";
                    }
                    // An isolated balancete covers only the organ being exported.
                    orgaos.addElemento(Util.quotarStr(getId_orgao()));
                    break;
            }
            //consolidado
            if (tipoBalancete == TipoBalancete.conjunto || tipoBalancete == TipoBalancete.consolidado) {
                // Without balancetes to consolidate, every organ in CONTABIL_ORGAO is exported
                // together. With them, only the own organ is queried, and the other organs arrive
                // through consolidarBalancetes.
                if (balancetesAconsolidar == null) {
                    String sql = "select ID_ORGAO from CONTABIL_ORGAO";
                    ResultSet rs = transacao.createStatement().executeQuery(sql);
                    while (rs.next()) {
                        orgaos.addElemento(Util.quotarStr(rs.getString(1)));
                    }
                    rs.getStatement().close();
                } else {
                    orgaos.addElemento(Util.quotarStr(getId_orgao()));
                }
                if (descritor == null) {
                    if (mes >= 13) {
                        String subver__ = subver;
                        if (id_exercicio.intValue() == 2012) {
                            //gambi
                            subver__ = "A";
                        }
                        descritor = "BALANCETE-CONSOLIDADO-ENCERRAMENTO-" + mes + "-CONTA-CORRENTE";
                        balancete.xsi_schemaLocation = new Attribute(
                                "http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCORRENTES_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                    } else {
                        descritor = "BALANCETE-CONSOLIDADO-CONTA-CORRENTE";
                    }
                }
            }
            // Previous-year maps are adjusted only for January exports, never in validation, and
            // only for the years listed. 2012 and 2025 have no adjustment and use the map as
            // given.
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2010) {
                mapaAnterior = prepararMapaAnterior2010(mapaAnterior, mes);
            }
            //2011
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2011) {
                mapaAnterior = prepararMapaAnterior2011(mapaAnterior, mes, log);
            }
            //2013
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2013) {
                mapaAnterior = prepararMapaAnterior2013(acesso, mapaAnterior, mes, log);
            }
            //2014
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2014) {
                mapaAnterior = prepararMapaAnterior2014(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2015
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2015) {
                // The 2015 stages must run in this order, because each one takes the map returned
                // by the previous stage.
                mapaAnterior = prepararMapaAnterior2015Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
                mapaAnterior = prepararMapaAnterior2015Etapa1(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
                mapaAnterior = prepararMapaAnterior2015Etapa2(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
                mapaAnterior = prepararMapaAnterior2015Etapa3(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2016
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2016) {
                mapaAnterior = prepararMapaAnterior2016Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
                mapaAnterior = prepararMapaAnterior2016Etapa1(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2017
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2017) {
                mapaAnterior = prepararMapaAnterior2017Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
                mapaAnterior = prepararMapaAnterior2017Etapa1(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2018
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2018) {
                mapaAnterior = prepararMapaAnterior2018Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2019
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2019) {
                mapaAnterior = prepararMapaAnterior2019Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2020
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2020) {
                mapaAnterior = prepararMapaAnterior2020Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2021
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2021) {
                mapaAnterior = prepararMapaAnterior2021Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2022
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2022) {
                mapaAnterior = prepararMapaAnterior2022Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2023
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2023) {
                mapaAnterior = prepararMapaAnterior2023Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2024
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2024) {
                mapaAnterior = prepararMapaAnterior2024Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            String msgExportar = validar ? "Validando" : "Exportando";
            ArrayList<ContaCorrente> entradas = balancete.getContasCorrentes();
            balancete.getDescritor().AnoExercicio = getId_exercicio();
            balancete.getDescritor().DataCriacaoXML = Util.parseDateToXML(new Date());
            String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(getId_orgao());
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // The first row is used without checking that one exists. If the organ is missing, the
            // read fails, is caught below, and the method returns null.
            qry.next();
            balancete.getDescritor().Entidade = qry.getInt(1);
            balancete.getDescritor().Municipio = qry.getInt(2);
            balancete.getDescritor().setMesExercicio(mes);
            balancete.getDescritor().TipoDocumento = descritor;
            qry.getStatement().close();
            // Operator precedence makes this (mapaAnterior == null && !validar) || acerto. Each
            // exporter works out its own opening balances when no previous map is given outside
            // validation, and always in acerto mode, where the previous map is applied only to the
            // "errado" copy further down.
            boolean calcularSaldoAnterior = mapaAnterior == null && !validar || acerto;
            log.setAndamento(msgExportar + " pré-empenhos...");
            // Every exporter appends to the same entradas list of the balancete, which is sorted
            // by getOrdemExportacao at the end.
            new PreEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " dotação utilizada...");
            new DotacaoUtilizada(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " disponibilidade financeira...");
            new DisponibilidadeFinanceira(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " domicílio bancário...");
            new DomicilioBancario(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " credor/fornecedor...");
            new CredorFornecedor(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " identificador receita...");
            new IdentificadorReceita(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " receita a arrecadar...");
            new ReceitaArrecadar(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " previsão receita orçamentária...");
            new PrevisaoReceitaOrcamentaria(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " dotação orçamentária...");
            new DotacaoOrcamentaria(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " alteração dotação orçamentária...");
            new AlteracaoDotacaoOrcamentaria(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " emissão de empenho...");
            new EmissaoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " anulação de empenho...");
            new AnulacaoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " cronograma de desembolso mensal...");
            new CronogramaDesembolsoMensal(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " reforço de empenho...");
            new ReforcoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " liquidação de empenho...");
            new LiquidacaoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " pagamentos de empenhos...");
            new PagtoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " vencimento de empenho...");
            new VencimentoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " restos a pagar não processados...");
            new InscricaoRPNaoProcessado(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " cancelamento de restos a pagar...");
            new CancelamentoRP(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " arrecadação diária...");
            new ArrecadacaoDiaria(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " concessão de adiantamentos...");
            new ConcessaoAdiantamentos(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " utilização de adiantamentos...");
            new UtilizadoAdiantamentos(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " devolução de adiantamentos...");
            new DevolucaoAdiantamentos(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " concessão de convênios...");
            new ConcessaoConvenios(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " recebimentos de convênios...");
            new RecebimentoConvenios(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " quitação de convênios...");
            new QuitacaoConvenios(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " contratos...");
            new Contratos(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " empenho emitido...");
            new EmpenhoEmitido(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " órgão recebedor...");
            new OrgaoRecebedor(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " transferência previdenciária...");
            new TransferenciaPrevidenciaria(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            // OrgaoConcessor is exported only up to 2015.
            if (id_exercicio.intValue() <= 2015) {
                log.setAndamento(msgExportar + " órgão concessor...");
                new OrgaoConcessor(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas); //2016 nao existe
            }
            log.setAndamento(msgExportar + " cronograma de tranferências financeiras...");
            new CronogramaTransferenciaFinanceira(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            // ContrapartidaVariacoesPatrimonais is exported only from 2020 on.
            if (id_exercicio.intValue() >= 2020) {
                log.setAndamento(msgExportar + " contrapartida das variações patrimonais...");
                new ContrapartidaVariacoesPatrimonais(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            }
            // In acerto mode consolidation and opening balances are left to the acerto block
            // further down; running them here too would apply them twice.
            if (!acerto) {
                if (balancetesAconsolidar != null) {
                    log.setAndamento("Consolidando órgãos...");
                    consolidarBalancetes(transacao, mes, mapaAnterior, entradas, balancetesAconsolidar, mapExportado);
                    //LIMPAR MEMÓRIA
                    System.gc();
                } else if (mapaAnterior != null && !validar) {
                    // Opening balances from the previous map are filled in only when exporting a
                    // single organ. When consolidating, consolidarBalancetes receives the map
                    // instead.
                    preencherSaldoAnterior(transacao, mes, mapaAnterior, entradas, null, mapExportado, getId_exercicio(), false);
                }
            }

            log.setAndamento("Finalizando...");
            // Closing month 13 only. Each DisponibilidadeFinanceira_ entry on 892210000 or
            // 892110000 whose fonte starts with "0" gets a copy under fonte "9…". The copy is
            // given the signed final balance as movement with a zero opening balance. The original
            // is given offsetting movement with a zero final balance. The fonte must be non-empty,
            // or substring(0, 1) throws and the whole export returns null.
            if (mes == 13) {
                List<ContaCorrente> extra = new Vector<>();
                for (ContaCorrente cc : entradas) {
                    if ((balancetesAconsolidar == null || cc.getCodTribunalOrgao() == balancete.getDescritor().Entidade) && (cc instanceof DisponibilidadeFinanceira_)) {
                        DisponibilidadeFinanceira_ df__ = (DisponibilidadeFinanceira_) cc;
                        if ((cc.getContaContabil().equals("892210000") || cc.getContaContabil().equals("892110000"))
                                && df__.getFonteRecursos().substring(0, 1).equals("0")) {
                            //fazer uma cópia
                            DisponibilidadeFinanceira_ df = (DisponibilidadeFinanceira_) df__.clonar();
                            // The movement is cloned as well, because it is changed below. Without
                            // this, the copy could share its movement object with cc.
                            df.setMovimentoContabil(df.getMovimentoContabil().clonar());
                            df.setFonteRecursos("9" + df.getFonteRecursos().substring(1));
                            extra.add(df);
                            //calcular saldo
                            {
                                //apenas fazer a exportação milagrosa do saldo final / enviar o saldo final
                                double ini = df.getMovimentoContabil().getSaldoInicialDbl() * (df.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                                double cred = df.getMovimentoContabil().getMovimentoCreditoDbl();
                                double deb = df.getMovimentoContabil().getMovimentoDebitoDbl() * -1;
                                double saldo = ini + cred + deb;
                                df.getMovimentoContabil().setSaldoInicial(0);
                                if (saldo < 0) {
                                    saldo = saldo * -1;
                                    //quer dizer que eu tenho de colocar o valor no debito para o saldo final ter o valor final exportado (que deve estar errado)
                                    df.getMovimentoContabil().setMovimentoDebito(df.getMovimentoContabil().getMovimentoDebitoDbl() + saldo);
                                } else {
                                    df.getMovimentoContabil().setMovimentoCredito(df.getMovimentoContabil().getMovimentoCreditoDbl() + saldo);
                                }
                            }
                            // From here df points back at the original entry and no longer at the
                            // copy. This block overwrites the original's credit or debit outright
                            // instead of adding to it.
                            df = (DisponibilidadeFinanceira_) cc;
                            //apenas fazer a exportação milagrosa do saldo final / enviar o saldo final
                            {

                                //nat saldo
                                double ini = df.getMovimentoContabil().getSaldoInicialDbl() * (df.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                                double cred = df.getMovimentoContabil().getMovimentoCreditoDbl();
                                double deb = df.getMovimentoContabil().getMovimentoDebitoDbl() * -1;
                                double saldo = ini + cred + deb;
                                if (saldo < 0) {
                                    saldo = saldo * -1;
                                    df.getMovimentoContabil().setMovimentoCredito(saldo);
                                } else {
                                    df.getMovimentoContabil().setMovimentoDebito(saldo);
                                }
                                df.getMovimentoContabil().setSaldoFinal(0);
                            }

                        }
                    }
                }
                // Always true inside this month-13 branch, so only !validar matters. Unlike month
                // 14, the closing balance is added to the movement already on the opposite side,
                // and the final balance is then forced to 0.
                if (mes >= 13 && !validar) {
                    for (ContaCorrente cc : entradas) {
                        if ((balancetesAconsolidar == null || cc.getCodTribunalOrgao() == balancete.getDescritor().Entidade) && (isContaDeveEncerrarMes13(cc.getCodigoContabil().getContaContabil()))
                                && (cc.getMovimentoContabil().getSaldoFinalDbl() != 0)) {
                            //nat saldo
                            double ini = cc.getMovimentoContabil().getSaldoInicialDbl() * (cc.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                            double cred = cc.getMovimentoContabil().getMovimentoCreditoDbl();
                            double deb = cc.getMovimentoContabil().getMovimentoDebitoDbl() * -1;
                            double saldo = ini + cred + deb;
                            if (saldo < 0) {
                                saldo = saldo * -1;
                                cc.getMovimentoContabil().setMovimentoCredito(saldo + cc.getMovimentoContabil().getMovimentoCreditoDbl());
                            } else {
                                cc.getMovimentoContabil().setMovimentoDebito(saldo + cc.getMovimentoContabil().getMovimentoDebitoDbl());
                            }
                            cc.getMovimentoContabil().setSaldoFinal(0);
                        }
                    }
                }
                //somar entradas com extra, se existir somar
                Map<String, ContaCorrente> mapaCorrentes = new HashMap<>(entradas.size());
                for (ContaCorrente cc : entradas) {
                    mapaCorrentes.put(cc.getIdCorrente(), cc);
                }
                for (ContaCorrente cc : extra) {
                    ContaCorrente cc__ = mapaCorrentes.get(cc.getIdCorrente());
                    if (cc__ == null) {
                        entradas.add(cc);
                        mapaCorrentes.put(cc.getIdCorrente(), cc);
                    } else {
                        MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                    }
                }
                mapaCorrentes = null;
                //LIMPAR MEMÓRIA
                System.gc();

            } else if (mes == 14) {
                // Closing month 14. Unlike month 13, fonte "0" is rewritten to "9" in place, and
                // the map is re-keyed to match. Entries that collide with an existing id are
                // summed into it, and their slot is set to null.
                Map<String, ContaCorrente> mapaCorrentes = new HashMap<>(entradas.size());
                for (ContaCorrente cc : entradas) {
                    mapaCorrentes.put(cc.getIdCorrente(), cc);
                }
                // Entities of the balancetes being consolidated are skipped here. Only the own
                // entity, or every entity when nothing is consolidated, gets the month-14 rewrite.
                Set<Integer> entIgnorar = new HashSet<>();
                if (balancetesAconsolidar != null) {
                    for (DetalheMovimentoMensal_ d : balancetesAconsolidar) {
                        entIgnorar.add(d.getDescritor().Entidade);
                    }
                }
                for (int i = 0; i < entradas.size(); i++) {
                    ContaCorrente cc = entradas.get(i);
                    if (entIgnorar.contains(cc.getCodTribunalOrgao())) {
                        continue;
                    }
                    if (balancetesAconsolidar == null || cc.getCodTribunalOrgao() == balancete.getDescritor().Entidade) {
                        if (cc instanceof DisponibilidadeFinanceira_) {
                            DisponibilidadeFinanceira_ df = (DisponibilidadeFinanceira_) cc;
                            if ((cc.getContaContabil().equals("892210000") || cc.getContaContabil().equals("892110000"))
                                    && df.getFonteRecursos().substring(0, 1).equals("0")) {
                                String idAnterior = df.getIdCorrente();
                                df.setFonteRecursos("9" + df.getFonteRecursos().substring(1));

                                DisponibilidadeFinanceira_ df__ = (DisponibilidadeFinanceira_) mapaCorrentes.get(df.getIdCorrente());
                                if (df__ != null) {
                                    if (df__ != df) {
                                        // The slot becomes null but cc is still processed below.
                                        // Null slots are removed by the compaction after this
                                        // branch, which always runs for month 14.
                                        entradas.set(i, null);
                                    }
                                    //somar os saldos
                                    MovimentoContabil_.acumular(df__.getMovimentoContabil(), df.getMovimentoContabil());
                                } else {
                                    mapaCorrentes.put(df.getIdCorrente(), df);
                                    mapaCorrentes.remove(idAnterior);
                                }
                            }

                        }

                        // Month 14 replaces the movement with the closing amount on the opposite
                        // side, instead of adding to it as month 13 does.
                        if (isContaDeveEncerrarMes14(cc.getCodigoContabil().getContaContabil())
                                && (cc.getMovimentoContabil().getSaldoFinalDbl() != 0)) {
                            //nat saldo
                            double ini = cc.getMovimentoContabil().getSaldoInicialDbl() * (cc.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                            double cred = cc.getMovimentoContabil().getMovimentoCreditoDbl();
                            double deb = cc.getMovimentoContabil().getMovimentoDebitoDbl() * -1;
                            double saldo = ini + cred + deb;
                            if (saldo < 0) {
                                saldo = saldo * -1;
                                cc.getMovimentoContabil().setMovimentoCredito(saldo);
                            } else {
                                cc.getMovimentoContabil().setMovimentoDebito(saldo);
                            }
                            cc.getMovimentoContabil().setSaldoFinal(0);
                        }
                        // These accounts carry the opening balance through unchanged with no
                        // movement. When that opening balance is zero, the entry is dropped
                        // through the null slot.
                        if (AcertoContabil.ignorarContaMes14(cc.getContaContabil())) {
                            //mantém o saldo inicial como saldo final, sem movimento
                            cc.getMovimentoContabil().setSaldoFinal(cc.getMovimentoContabil().getSaldoInicial());
                            cc.getMovimentoContabil().setNatFinal(cc.getMovimentoContabil().getNatInicial());
                            cc.getMovimentoContabil().setMovimentoCredito(0);
                            cc.getMovimentoContabil().setMovimentoDebito(0);
                            if (cc.getMovimentoContabil().getSaldoInicialDbl() == 0) {
                                entradas.set(i, null);
                            }
                        }
                    }
                }
            }

            // The document type is told apart by the "CONSOLIDADO" text of the descriptor chosen
            // above. Renaming those descriptor strings changes which filter applies.
            boolean consolidado = balancete.getDescritor().TipoDocumento.indexOf("CONSOLIDADO") != -1;
            Set<String> contasConsolidado = getContasConsolidado(getId_exercicio());
            Set<String> contasMes14Iso = getContasMes14Isolado(getId_exercicio());
            Set<String> contasMes14Con = getContasMes14Consolidado(getId_exercicio());
            // For months up to 13 this runs only for a consolidated document, keeping only
            // accounts in contasConsolidado. For month 14 it always runs, keeping the isolated or
            // consolidated month-14 set. It filters the main balancete and every balancete being
            // consolidated.
            if (consolidado || mes == 14) {
                List<DetalheMovimentoMensal_> bals = new ArrayList<>();
                bals.add(balancete);
                if (balancetesAconsolidar != null) {
                    bals.addAll(Arrays.asList(balancetesAconsolidar));
                }
                for (DetalheMovimentoMensal_ bal : bals) {
                    // Rejected entries are nulled first and compacted afterwards, so indices stay
                    // valid during the scan. numRemover only sizes the new list.
                    int numRemover = 0;
                    for (int i = 0; i < bal.getContasCorrentes().size(); i++) {
                        ContaCorrente cc = bal.getContasCorrentes().get(i);
                        if (cc != null && ((!contasConsolidado.contains(cc.getContaContabil()) && mes <= 13) || (!consolidado && mes == 14 && !contasMes14Iso.contains(cc.getContaContabil())) || (consolidado && mes == 14 && !contasMes14Con.contains(cc.getContaContabil())))) {
                            bal.getContasCorrentes().set(i, null);
                            numRemover++;
                        }
                    }
                    //LIMPAR MEMÓRIA
                    System.gc();
                    // The list is sized for the entries that remain after the nulls are removed.
                    ArrayList<ContaCorrente> ccs = new ArrayList<>(bal.getContasCorrentes().size() - numRemover);
                    for (ContaCorrente cc : bal.getContasCorrentes()) {
                        if (cc != null) {
                            ccs.add(cc);
                        }
                    }
                    entradas = ccs;
                    bal.setContasCorrentes(ccs);
                    //LIMPAR MEMÓRIA
                    System.gc();
                }
            }

            if (mes == 13) {
                validaSaldoFinal(log, entradas, getId_exercicio());
            }

            // Acerto mode builds two versions. "err" gets the previous-month map through
            // consolidation or preencherSaldoAnterior. The balancete itself, stored with setCerto,
            // is consolidated with a null map. Consolidated entities are recorded with
            // setEntidadesIgnorar, or cleared when there are none.
            if (acerto) {
                //gerar errado
                DetalheMovimentoMensal_ err = balancete.clonar();
                if (balancetesAconsolidar != null) {
                    consolidarBalancetes(transacao, mes, mapaAnterior, err.getContasCorrentes(), balancetesAconsolidar, mapExportado);
                    consolidarBalancetes(transacao, mes, null, balancete.getContasCorrentes(), balancetesAconsolidar, mapExportado);
                    List<Integer> entIgnorar = new ArrayList<>();
                    for (DetalheMovimentoMensal_ bal : balancetesAconsolidar) {
                        entIgnorar.add(bal.getDescritor().Entidade);
                    }
                    setEntidadesIgnorar(entIgnorar);
                    
                    // Only the local reference is cleared. The later code does not read it again.
                    balancetesAconsolidar = null;
                } else {
                    setEntidadesIgnorar(null);
                    preencherSaldoAnterior(transacao, mes, mapaAnterior, err.getContasCorrentes(), null, mapExportado, getId_exercicio(), false);
                }
                setErrado(err);
                setCerto(balancete);
            }
            // Collections.sort is stable, so entries with the same getOrdemExportacao keep the
            // order in which the exporters above appended them. Reordering those exporter calls
            // therefore changes the output order within each rank.
            Collections.sort(entradas, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    ContaCorrente cc1 = (ContaCorrente) o1;
                    ContaCorrente cc2 = (ContaCorrente) o2;
                    return cc1.getOrdemExportacao() - cc2.getOrdemExportacao();
                }
            });
            return balancete;
        } catch (Exception ex) {
            // Any failure after the checks is reported, either through Util.erro or the stack
            // trace, and the method returns null, so callers must handle a null balancete.
            if (log.podeExibirErro()) {
                try {
                    Util.erro("Falha ao exportar contas correntes.", ex);
                } catch (Exception ex_) {
                    ex.printStackTrace();
                }
            } else {
                ex.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Only logs critical items. The listed debit accounts must end with nature "D" and the credit
     * accounts with "C". The entries themselves are not changed.
     */
    private static void validaSaldoFinal(LogInterface log, List<ContaCorrente> entradas, int id_exercicio) {
        HashSet<String> contasDebito = new HashSet<>();
        HashSet<String> contasCredito = new HashSet<>();
        contasDebito.add("193130201");
        contasDebito.add("193130202");
        contasDebito.add("193130203");
        contasDebito.add("193130204");
        contasDebito.add("193130205");
        contasDebito.add("193130206");
        contasDebito.add("193130207");
        contasDebito.add("195110000");
        contasDebito.add("195150000");
        contasDebito.add("195120000");
        contasDebito.add("195200100");
        contasDebito.add("195200200");
        contasDebito.add("195910000");
        contasDebito.add("195920000");
        contasCredito.add("295110100");
        contasCredito.add("295120100");
        contasCredito.add("295110200");
        contasCredito.add("295120200");
        contasCredito.add("832120100");
        for (ContaCorrente cc : entradas) {
            if (contasDebito.contains(cc.getContaContabil()) && !cc.getMovimentoContabil().getNatFinal().equals("D")) {
                log.addLogItem("A natureza final da conta deve ser débito", cc.getContaContabil(), TipoItemLog.Critico);
            }
            if (contasCredito.contains(cc.getContaContabil()) && !cc.getMovimentoContabil().getNatFinal().equals("C")) {
                System.out.println(cc.getContaContabil());
                log.addLogItem("A natureza final da conta deve ser crédito", cc.getContaContabil(), TipoItemLog.Critico);
            }
        }
    }

}
